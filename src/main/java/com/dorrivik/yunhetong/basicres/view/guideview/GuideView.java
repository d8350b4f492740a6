/*
 * Full-window mask for beginner guidance. On creation it fills itself with the mask color and
 * listens for touches. show() attaches it to the activity's decor view once, and any touch
 * detaches it again. Subclasses call addGuidePoint to place an image with its top edge at a target
 * view's vertical middle, plus a white tip text placed relative to that image by RelativeLayout
 * rules. Both placements run inside target.post, so they are measured after the target has been
 * laid out.
 */
package com.dorrivik.yunhetong.basicres.view.guideview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.R;

/**
 * 新手引导蒙版
 */
public class GuideView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Every constructor ends in init(), so each inflation path gets the mask color, the touch
     * listener and the content description.
     */
    public GuideView(Context context) {
        super(context);
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        setBackgroundColor(getResources().getColor(R.color.mask));
        setOnTouchListener(this);

        View v = new View(getContext());
        addView(v);

        setContentDescription("com.yunhetong.tool.guide.GuideView");
    }

    public void show(Activity ac) {
        // The decor view is looked up through getContext(), which must therefore be an Activity.
        // The parent check means repeated calls add the view only once.
        ViewGroup group = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        if (getParent() == null) {
            group.addView(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup group = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // The first touch event of any kind removes the mask. Returning false leaves the event
        // unconsumed.
        group.removeView(this);
        return false;
    }

    /**
     * 在目标控件下方添加引导图片，并按给定规则相对图片放置提示文字
     *
     * @param target
     * @param resId
     * @param tip
     */
    protected void addGuidePoint(final View target, final int resId, final int imageViewId, final String tip, final int[] verbs) {
        // A null target is ignored silently.
        if (target == null) {
            return;
        }
        target.post(new Runnable() {
            @Override
            public void run() {
                // imageViewId must be unique within this layout, because the tip's rules find
                // their anchor by this id.
                ImageView imageView = new ImageView(getContext());
                imageView.setId(imageViewId);
                imageView.setImageDrawable(getResources().getDrawable(resId));

                int[] location = new int[2];
                // Window coordinates are used directly as margins. These line up only while this
                // mask's top-left sits at the window origin, as it does when it is added to the
                // decor view.
                target.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];

                int h = target.getHeight() / 2;

                Log.d("GuideView", "xx:yy " + x + ":" + y);

                // The image is a fixed 100 pixels wide, and its height comes from the drawable.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = x;
                // Example: a target at window position (40, 300) with height 80 gives h = 40, so
                // the image's top-left lands at (40, 340).
                lp.topMargin = y + h;
                addView(imageView, lp);

                TextView tipView = new TextView(getContext());
                tipView.setText(tip);
                tipView.setTextColor(getResources().getColor(android.R.color.white));
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Each verb is a RelativeLayout rule, such as BELOW or RIGHT_OF, anchored to the
                // image. An empty array leaves the tip at the mask's top-left.
                if (verbs.length > 0) {
                    for (int verb : verbs) {
                        lp2.addRule(verb, imageViewId);
                    }
                }
                tipView.setLayoutParams(lp2);
                addView(tipView);

            }
        });
    }


}
