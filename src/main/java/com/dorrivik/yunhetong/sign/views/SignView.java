/*
 * Draggable overlay that shows one signature image and lets the user move it around the screen.
 * setUmSign decodes the signature, sizes the image and calls resize, which after layout records
 * the action bar height and parks the view near the right edge below the action bar. Touch moves
 * then recentre the view under the finger within the screen bounds. Lifting after a drag calls
 * SignViewTouchUpEvent so the host can react to the new position. A null sign is reported through
 * SignNotFindListener instead.
 */
package com.dorrivik.yunhetong.sign.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MDP_PX;
import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;
import com.dorrivik.yunhetong.basiclib.utils.image.ImageBase64Util;
import com.dorrivik.yunhetong.bean.UmSign;
import com.dorrivik.yunhetong.sign.SignNotFindListener;
import com.dorrivik.yunhetong.sign.activity.HtmlSignActivity;

/**
 * 可拖动的签名图片View
 */
public class SignView extends LinearLayout {

    public static final String TAG = "SignView";

    LayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private ImageView mSignView;
    private Context mContext;
    /**
     * Called only when a touch ends after at least one move, not on a plain tap.
     */
    private SignViewTouchUpEvent mSignViewTouchUpEvent;

    public void setmSignViewTouchUpEvent(SignViewTouchUpEvent mSignViewTouchUpEvent) {
        this.mSignViewTouchUpEvent = mSignViewTouchUpEvent;
    }

    SignNotFindListener mSignNotFindListener;

    /**
     * Stored before any checks, so getUmSign returns the sign even when its image is empty or
     * could not be decoded.
     */
    private UmSign defaultSign;

    /**
     * 设置默认签名图片
     */
    public void setUmSign(UmSign umSign) {
        defaultSign = umSign;
        if (umSign == null) {
            if (mSignNotFindListener != null) {
                mSignNotFindListener.notfind();
            }
            return;
        } else {
            if (TextUtils.isEmpty(umSign.getSign())) {
                return;
            }
            Bitmap mBitmap;
            // A company sign uses 200 by 200 for both decoding and layout size, and other signs
            // use 200 by 110; the layout size is in dp.
            if (umSign.isCompanySign()) {
                mBitmap = ImageBase64Util.Base64ToBitmap(umSign.getSign(), 1, 200, 200);
            } else {
                mBitmap = ImageBase64Util.Base64ToBitmap(umSign.getSign(), 1, 200, 110);
            }

            // With no image view or an undecodable string, the view is left unchanged and is not
            // repositioned.
            if (mSignView == null || mBitmap == null) {
                return;
            }
            mSignView.setImageBitmap(mBitmap);
            if (umSign.isCompanySign()) {
                mSignView.setLayoutParams(new LinearLayout.LayoutParams(MScreenUtils.dip2px(getContext(), 200), MScreenUtils.dip2px(getContext(), 200)));
            } else {
                mSignView.setLayoutParams(new LinearLayout.LayoutParams(MScreenUtils.dip2px(getContext(), 200), MScreenUtils.dip2px(getContext(), 110)));
            }

            resize();

        }


    }


    public SignView(Context context) {
        super(context);
        init(context);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Whole-screen size in pixels, read once at construction and used as the drag bounds.
     */
    int screenHeight;
    int screenWidth;

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        screenHeight = MScreenUtils.getScreenHeight(mContext);
        screenWidth = MScreenUtils.getScreenWidth(mContext);
        View ui = LayoutInflater.from(mContext).inflate(R.layout.ly_sign_view, null);
        addView(ui, mlp);
        mSignView = (ImageView) ui.findViewById(R.id.sign);
    }

    /**
     * Set by resize; until then the top drag limit leaves out the action bar.
     */
    private int mActionBarH = 0;
    private boolean isMove = false;
    int lastX = 0;
    int lastY = 0;

    int startX = 0;
    int startY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                startX = lastX = (int) event.getRawX();
                startY = lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                moveView(rawX, rawY);
                isMove = true;
                break;

            case MotionEvent.ACTION_UP:
                if (isMove) {
                    isMove = false;
                    if (mSignViewTouchUpEvent != null) {
                        try {
                            mSignViewTouchUpEvent.signViewTouchUp();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

        // Consuming every event keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Centres the view on the raw touch point. Example: a 200 px wide view on a 1080 px screen
     * only moves while rawX stays between 100 and 980. Vertically, its bottom must stay within the
     * screen height and its top below the action bar, the status bar and 10 dp.
     */
    public void moveView(int rawX, int rawY) {
        int thisWidth = getWidth();
        int thisHeight = getHeight();
        int thisWidthH2 = thisWidth / 2;
        int thisHeightH2 = thisHeight / 2;
        int left = rawX - thisWidthH2;
        int top = rawY - thisHeightH2 - mActionBarH;
        int r = left + thisWidth;
        int b = top + thisHeight;
        Lx.d(TAG, "left " + left + " top " + top);
        // Ignore moves that would push the view off screen or under the action bar
        if (rawX + thisWidthH2 > screenWidth) {
            return;
        } else if (rawY + thisHeightH2 > screenHeight) {
            return;
        } else if (rawX - thisWidthH2 < 0) {
            return;
        } else if (rawY - thisHeightH2 < mActionBarH + MScreenUtils.getStatusHeight(getContext()) + MDP_PX.dip2px(10)) {
            return;
        }
        Lx.d(TAG, "left " + left + " top " + top + " width " + r + " height " + b + " rawX " + rawX + " rawY " + rawY + " thisWidth " + thisWidth + " thisHeight " + thisHeight + " mActionBarH " + mActionBarH);
        // The computed left and top only feed the log; the position is set from raw coordinates.
        setX(rawX - thisWidthH2);
        setY(rawY - thisHeightH2);

        ((View) getParent()).invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int w, int b) {
        super.onLayout(changed, l, t, w, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resize() {
        // Posted so it runs after layout, when getWidth and getHeight hold measured sizes.
        // Example: on a 1080 px screen a 400 px wide view lands at x = 670, 10 px from the right
        // edge.
        post(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof HtmlSignActivity) {
                    mActionBarH = ((HtmlSignActivity) getContext()).getSupportActionBar().getHeight();
                }

                setY(getTop() + mActionBarH + getHeight() / 2 + 10);
                setX(screenWidth - getWidth() - 10);
            }
        });
    }

    /**
     * Height of the inner image in pixels after layout; it is 0 before the view is measured.
     */
    public float getBitMapH() {
        return mSignView != null ? mSignView.getHeight() : getHeight();
    }

    public UmSign getUmSign() {
        return defaultSign;
    }

    public void setSignNotFindListener(SignNotFindListener mSignNotFindListener) {
        this.mSignNotFindListener = mSignNotFindListener;
    }

    /**
     * 结束触摸
     */
    public interface SignViewTouchUpEvent {
        /**
         * onTouchEvent does not read the returned boolean.
         */
        boolean signViewTouchUp();
    }


}
