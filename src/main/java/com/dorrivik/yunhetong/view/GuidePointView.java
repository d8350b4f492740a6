/*
 * Draws a row of page-indicator dots, one per 50-pixel slot, with the current dot filled and the
 * others outlined. setCalculateWidth has to run first to set the dot count and width.
 * setmCurrentPoint then moves the highlight and hides the view once the index reaches the count.
 * On the last index no dots are drawn.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.R;

public class GuidePointView extends View {
    public int mCurrentPointPostion = 0;
    public int mPoinCount = 0;
    public Paint mPaintChecked;
    public Paint mPaintUnChecked;

    public GuidePointView(Context context) {
        super(context);
        init();
    }

    public GuidePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuidePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setmCurrentPoint(int mCurrentPoint) {
        this.mCurrentPointPostion = mCurrentPoint;

        // An index at or past the count hides the view without redrawing it; e.g. with 3 dots,
        // index 3 hides it, while indexes 0 to 2 show it again and redraw.
        if (mCurrentPoint >= mPoinCount) {
            setVisibility(View.INVISIBLE);
        } else {
            if (getVisibility() == View.INVISIBLE) {
                setVisibility(View.VISIBLE);
            }
            invalidate();
        }
    }

    public void setCalculateWidth(int pointCount) {
        // Needs existing layout params, e.g. from inflation inside a parent; otherwise lp is null.
        // 4 dots give a width of 200 pixels.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = pointCount * 50;
        mPoinCount = pointCount;

    }

    public void init() {

        mPaintChecked = new Paint();
        mPaintChecked.setColor(getResources().getColor(R.color.color_666666));
        mPaintChecked.setAntiAlias(true);

        mPaintUnChecked = new Paint();
        mPaintUnChecked.setAntiAlias(true);
        mPaintUnChecked.setStyle(Paint.Style.STROKE);
        mPaintUnChecked.setColor(getResources().getColor(R.color.color_666666));
        mPaintUnChecked.setStrokeWidth(2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Nothing is drawn on the last index; e.g. with 4 dots, index 3 leaves the view blank.
        if (mCurrentPointPostion == mPoinCount -1  ){
            return;
        }
        for (int i = 0; i < mPoinCount; i++) {
            if (mCurrentPointPostion == i) {
                // Each dot is centred 25 pixels into its 50-pixel slot, e.g. i = 2 gives centre
                // (125, 25). The current dot is filled with radius 12, and the others are 10-pixel
                // rings with a 2-pixel stroke.
                canvas.drawCircle((i * 50) + 25, 25, 12, mPaintChecked);
            } else {
                canvas.drawCircle((i * 50) + 25, 25, 10, mPaintUnChecked);
            }
        }
    }
}
