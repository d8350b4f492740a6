/*
 * Main-screen pull-down refresh header that follows the same flow as YhtRefreshHeaderView but uses
 * its own view ids and main_refresh animation assets. onMove, while the gesture is unfinished,
 * sets the hint text relative to the header height and scrubs the first animation by pull
 * distance. onRelease stops the scrubbing, onRefresh loops the second asset, and onComplete plays
 * the third once. onReset returns to the first asset and clears the release flag.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh.headerfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrivik.yunhetong.basicres.R;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeRefreshHeaderLayout;

/**
 * des:下拉刷新View
 */
public class YhtRefreshMainHeaderView extends SwipeRefreshHeaderLayout {

    private LottieAnimationView animationView1;
    private TextView textView;

    public YhtRefreshMainHeaderView(Context context) {
        this(context, null);
    }

    public YhtRefreshMainHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YhtRefreshMainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * True from release until reset; blocks drag-driven progress updates during and after the
     * refresh animation.
     */
    private boolean goRefresh = false;

    /**
     * Pull distance in pixels at which the hint switches; it shares its dimension resource with
     * YhtRefreshHeaderView.
     */
    private int mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_yht);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        // These ids must exist in the inflated layout, or the fields stay null and every callback
        // fails on them.
        animationView1 = (LottieAnimationView) findViewById(R.id.main_refresh_animationview);
        textView = (TextView) findViewById(R.id.main_refresh_textView);

        animationView1.cancelAnimation();
        animationView1.setAnimation("main_refresh_1.json");
        animationView1.loop(false);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Halts and clears whatever is running before the looping asset is loaded and played.
        animationView1.pauseAnimation();
        animationView1.cancelAnimation();
        animationView1.clearAnimation();
        animationView1.setAnimation("main_refresh_2.json");
        animationView1.loop(true);
        animationView1.playAnimation();
        textView.setText("加载中...");

    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        animationView1.setProgress(0);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        super.onMove(y, isComplete, automatic);
        if (!isComplete) {
            // At exactly the header height neither branch runs, so the text keeps its previous
            // value.
            if (y > mHeaderHeight) {
                textView.setText("松开刷新");
            } else if (y < mHeaderHeight) {
                textView.setText("下拉刷新");
            }

            // Linear scrub over 240 pixels: y = 60 gives 0.25 and y = 240 gives 1.0; larger pulls
            // keep the last progress.
            if (y <= 240) {
                if (!goRefresh) {
                    animationView1.setProgress(y / 240f);
                }
            }
        }

    }


    @Override
    public void onRelease() {
        super.onRelease();
        goRefresh = true;
    }


    @Override
    public void onComplete() {
        super.onComplete();
        animationView1.pauseAnimation();
        animationView1.cancelAnimation();
        animationView1.clearAnimation();
        animationView1.setAnimation("main_refresh_3.json");
        // Rewinds so the one-shot finish animation plays from the start.
        animationView1.setProgress(0);
        animationView1.loop(false);
        animationView1.playAnimation();
        textView.setText("加载完成");
    }

    @Override
    public void onReset() {
        super.onReset();
        // Re-arms scrubbing and loads the first asset, left unplayed until the next drag moves it.
        goRefresh = false;
        animationView1.cancelAnimation();
        animationView1.setAnimation("main_refresh_1.json");
        animationView1.loop(false);
    }
}
