/*
 * Pull-down refresh header that drives a Lottie animation and a status TextView through the swipe
 * callbacks. While the gesture is unfinished, onMove switches the hint text around the header
 * height and scrubs the first animation by drag distance. onRelease freezes scrubbing, onRefresh
 * swaps in a looping animation, and onComplete plays a one-shot finish animation. onReset reloads
 * the first asset and re-enables scrubbing for the next pull.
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
public class YhtRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private LottieAnimationView animationView1;
    private TextView textView;

    public YhtRefreshHeaderView(Context context) {
        this(context, null);
    }

    public YhtRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YhtRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Set on release and cleared on reset; while true, onMove leaves the animation progress alone
     * so the refresh animation is not overwritten.
     */
    private boolean goRefresh = false;

    /**
     * Pull distance in pixels that separates the pull hint from the release hint.
     */
    private int mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_yht);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain these ids, or the fields stay null and later callbacks fail on
        // them.
        animationView1 = (LottieAnimationView) findViewById(R.id.animation_view1);
        textView = (TextView) findViewById(R.id.textView);

        animationView1.cancelAnimation();
        animationView1.setAnimation("data001.json");
        animationView1.loop(false);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Stops and clears the scrubbed asset first, so only the looping asset plays while
        // refreshing.
        animationView1.pauseAnimation();
        animationView1.cancelAnimation();
        animationView1.clearAnimation();
        animationView1.setAnimation("data002.json");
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
            // Positive y is the pull distance; when y equals the header height exactly, neither
            // branch runs and the previous text stays.
            if (y > mHeaderHeight) {
                textView.setText("松开刷新");
            } else if (y < mHeaderHeight) {
                textView.setText("下拉刷新");
            }

            // Maps 0 to 240 pixels onto progress 0 to 1, for example y = 120 gives 0.5; beyond 240
            // the last progress is kept.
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
        animationView1.setAnimation("data003.json");
        // Makes the finish animation start from its first frame.
        animationView1.setProgress(0);
        animationView1.loop(false);
        animationView1.playAnimation();
        textView.setText("加载完成");
    }

    @Override
    public void onReset() {
        super.onReset();
        // Clears the release flag so the next drag scrubs again, and reloads the first asset
        // without playing it.
        goRefresh = false;
        animationView1.cancelAnimation();
        animationView1.setAnimation("data001.json");
        animationView1.loop(false);
    }
}
