/*
 * A vertical letter index that draws each entry of LetterAndNo.LETTER one row apart and maps touch
 * heights back to row indices. onMeasure fixes the view's height from the entry count and centres
 * the text horizontally through paddingLeft. onDraw then lays out the rows. onTouchEvent feeds
 * each down or move position to calculate, which reports a newly entered row to the registered
 * listener.
 */
package com.dorrivik.yunhetong.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivik.yunhetong.basiclib.utils.MDP_PX;
import com.dorrivik.yunhetong.linkman.LetterAndNo;

/**
 * 字母导航
 */

public class LettersNavigation extends View{
    public static final String TAG = "LettersNavigation";

    public static final int LetterOFFSET = MDP_PX.dip2px(6);
    public static final int TEXTSIZE = MDP_PX.dip2px(10);
    /**
     * This is the height of one row, the step used both when drawing and when turning a touch
     * height into an index.
     */
    public static final int LetterOFFSETAddTEXTSIZE = LetterOFFSET + TEXTSIZE;

    public static final int PaddingTOP = MDP_PX.dip2px(10);
    public static final int PaddingBottom = PaddingTOP;

    public int mHeight = 0;
    public Paint mLetterPaint;
    public int paddingLeft;

    /**
     * This array holds the baseline y of each drawn letter and is filled during every draw.
     */
    public int[] location;//用于存放字母坐标

    /**
     * The value -1 means no row is selected yet, so the first touch always reports a row.
     */
    public int mCurrentIndex = -1;
    LetterSelectedLisener mLetterSelectedLisener;

    public void setmLetterSelectedLisener(LetterSelectedLisener mLetterSelectedLisener) {
        this.mLetterSelectedLisener = mLetterSelectedLisener;
    }
    public LettersNavigation(Context context) {
        super(context);

        init();
    }

    public LettersNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public LettersNavigation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LettersNavigation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private void init(){
        location = new int[27];

        mLetterPaint = new Paint();
        mLetterPaint.setColor(Color.BLACK);
        mLetterPaint.setTextSize(TEXTSIZE);
        mLetterPaint.setAntiAlias(true);
        mLetterPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLatter(canvas);
    }

    /**
     * 绘制字母导航
     * @param canvas
     */
    private void drawLatter(Canvas canvas) {
        for (int i = 0; i < LetterAndNo.LETTER.length; i++) {
            Log.d(TAG, "y "+(i+1) * (TEXTSIZE + LetterOFFSET));
            // Baselines sit at (i+1) row heights. With LetterOFFSET 6 and TEXTSIZE 10, the first
            // letter's baseline is at 16 and the second at 32, so row i spans from i*16 to
            // (i+1)*16.
            location[i] = ((i+1) * (TEXTSIZE + LetterOFFSET));
            canvas.drawText(LetterAndNo.LETTER[i]+"", paddingLeft, location[i], mLetterPaint);

        }
    }
    private void calculate(float y){
        // Integer division maps a height to a row. With a row height of 16, y = 40 gives index 2.
        // A negative y above the view can truncate to 0.
        int index = (int) (y) / LetterOFFSETAddTEXTSIZE;

        if (index >= 0 && index < 27) {
            // Staying inside the same row sends no repeated callbacks. Only a change of row
            // notifies the listener.
            if (index != mCurrentIndex) {
                mCurrentIndex = index;
                if (mLetterSelectedLisener != null){
                    mLetterSelectedLisener.onLetterSelected(mCurrentIndex);
                }
                Log.d(TAG, "mCurrentIndex "+mCurrentIndex);

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                return true;
            // Returning true on ACTION_DOWN claims the gesture, so the following ACTION_MOVE
            // events also reach this view.
            case MotionEvent.ACTION_DOWN:
                float y = event.getY();
                calculate(y);
                return true;

            case MotionEvent.ACTION_MOVE:
                float y1 = event.getY();
                calculate(y1);
                return true;

        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int radiusWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The x coordinate centres text of roughly half TEXTSIZE width. With a width of 40 and
        // TEXTSIZE 10, paddingLeft = (40 - 5) / 2 = 17.
        paddingLeft = (radiusWidth - (TEXTSIZE/2))/2;

        // The height ignores the height spec. It is the number of entries times the row height
        // plus the top and bottom padding, so it holds every letter whatever the parent offers.
        mHeight = LetterAndNo.LETTER.length * (TEXTSIZE + LetterOFFSET) +PaddingTOP + PaddingBottom;
        setMeasuredDimension(radiusWidth,mHeight);
    }

    public interface LetterSelectedLisener{
        void onLetterSelected(int index);
    }




}
