/*
 * An ImageView that records where a touch started and where it last moved, while leaving the
 * actual touch handling to ImageView. The screen size is captured when the view is constructed.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SlidView extends ImageView {
    float mX,mY;
    float DX,DY;
    /**
     * These field initializers run during construction, once the superclass constructor has
     * finished, so the view's resources are already available.
     */
    DisplayMetrics dm = this.getResources().getDisplayMetrics();
    int screenWidth = dm.widthPixels;
    /**
     * The usable height is the screen height in pixels minus 100 pixels.
     */
    int screenHeight = dm.heightPixels - 100;
    public SlidView(Context context) {
        super(context);
    }

    public SlidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void init(){

    }


    /**
     * The down position goes into DX/DY and each move position into mX/mY. Returning the
     * superclass result keeps ImageView's click and press handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                DX = x;
                DY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.onTouchEvent(event);
    }
}
