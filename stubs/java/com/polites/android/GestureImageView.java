// Stand-in for com.polites.android.GestureImageView (gesture-imageview library, not served by
// Maven Central): an ImageView that zooms with a pinch and pans while zoomed.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted to the view; a pinch zooms between 1x and 4x, a one-finger drag pans the
 * zoomed image. Taps still reach the click listener.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                        setScaleX(mScale);
                        setScaleY(mScale);
                        if (mScale == 1f) {
                            setTranslationX(0);
                            setTranslationY(0);
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScale > 1f && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    // Keep the zoomed image covering the view while panning.
                    float maxX = getWidth() * (mScale - 1f) / 2f;
                    float maxY = getHeight() * (mScale - 1f) / 2f;
                    setTranslationX(clamp(getTranslationX() + event.getRawX() - mLastX, maxX));
                    setTranslationY(clamp(getTranslationY() + event.getRawY() - mLastY, maxY));
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }
}
