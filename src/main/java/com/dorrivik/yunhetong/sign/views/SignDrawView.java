/*
 * Handwritten signature pad. Touch events build a smoothed Path that onDraw shows live; when the
 * finger lifts, the path is drawn into an offscreen ARGB bitmap through mCanvas. A bounding
 * rectangle of the handled touch points is kept from the first stroke, so getmBitmap can crop the
 * result. clearSign wipes the bitmap and resets that state, and destroy recycles the bitmap. The
 * listener hears when the first stroke starts and when the pad is cleared.
 */
package com.dorrivik.yunhetong.sign.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivik.yunhetong.activiy.CreateSignActivity;

/**
 * 手写签名板：手指画出的笔迹画在一张透明的 Bitmap 上
 */
public class SignDrawView extends View {

    /**
     * 签名开始与清除时回调，用来显示或隐藏提示
     */
    public interface OnSignStateChangedListener {
        void signCleared();

        void signBegin();
    }

    /**
     * 裁剪签名时四周保留的像素
     */
    private static final int CROP_PADDING = 10;

    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    /**
     * Smallest rectangle holding every handled touch point since the first stroke after a clear.
     * It is read only while isSign is true.
     */
    private final RectF mSignBounds = new RectF();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX, mLastY;
    /**
     * Set on the first ACTION_DOWN and reset only by clearSign, so it records whether anything has
     * been drawn.
     */
    private boolean isSign;
    private OnSignStateChangedListener mListener;
    private CreateSignActivity mCreatSignActivity;

    public SignDrawView(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is 6dp in pixels, e.g. 18px on a density-3 screen. getmBitmap uses half
        // of it in its crop margin.
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setCreatSignActivity(CreateSignActivity activity) {
        mCreatSignActivity = activity;
    }

    public void setSignStateChangedListener(OnSignStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws on a zero size, so such a change keeps the current bitmap.
        if (w <= 0 || h <= 0) return;
        Bitmap old = mBitmap;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        if (old != null) {
            // Existing ink is copied to the top-left before the old bitmap is recycled, so a
            // resize keeps the strokes; parts outside the new size are lost.
            mCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // The stroke in progress lives only in mPath until ACTION_UP, so it is drawn here on top
        // of the committed bitmap.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isSign) {
                    isSign = true;
                    // Bounds start at this first point, so the union below grows from here instead
                    // of from stale or zero coordinates.
                    mSignBounds.set(x, y, x, y);
                    if (mListener != null) mListener.signBegin();
                }
                mPath.reset();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Quadratic segments end at the midpoint of successive samples, with the previous
                // sample as control point, which smooths the line. For example, last (10,10) and
                // now (20,30) add a curve ending at (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                // The finished stroke is committed to the bitmap, so mPath can be reset and onDraw
                // redraws only the current stroke.
                if (mCanvas != null) mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                // Other actions are not consumed and leave the path, bounds and last point
                // unchanged.
                return false;
        }
        // Every handled point widens the crop bounds and becomes the control point for the next
        // move.
        mSignBounds.union(x, y);
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * 是否已经写了签名
     */
    public boolean isSign() {
        return isSign;
    }

    public void clearSign() {
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        isSign = false;
        invalidate();
        if (mListener != null) mListener.signCleared();
    }

    /**
     * 签名图片：一张新的 Bitmap，裁剪到笔迹的范围（四周留 CROP_PADDING）；还没写签名时是整块画板的拷贝。
     * 调用方可以自行回收它。
     */
    public Bitmap getmBitmap() {
        if (mBitmap == null) return null;
        // With nothing signed the bounds carry no meaning, so a full-size copy is returned instead
        // of a crop.
        if (!isSign) {
            return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Bounds track the stroke centers, so the margin adds half the stroke width to the
        // padding. An 18px stroke gives 9+10=19px.
        float half = mPaint.getStrokeWidth() / 2 + CROP_PADDING;
        int left = (int) Math.max(0, mSignBounds.left - half);
        int top = (int) Math.max(0, mSignBounds.top - half);
        int right = (int) Math.min(mBitmap.getWidth(), mSignBounds.right + half);
        int bottom = (int) Math.min(mBitmap.getHeight(), mSignBounds.bottom + half);
        // Edges are clamped to the bitmap, and width and height are kept at least 1 because
        // createBitmap rejects zero sizes. Bounds 100..200 with a margin of 19 on a 1080px-wide
        // pad crop x from 81 to 219, a width of 138.
        return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /**
     * 释放画板的 Bitmap
     */
    public void destroy() {
        // Drops the activity and listener references. getmBitmap returns null until a later size
        // change creates a new bitmap.
        mCreatSignActivity = null;
        mListener = null;
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mCanvas = null;
    }
}
