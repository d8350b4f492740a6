/*
 * Pull-up load-more footer that drives a Lottie animation and a status TextView through the swipe
 * callbacks. While dragging, onMove scrubs the first animation by drag distance and switches the
 * hint text at the footer height. onRelease freezes that scrubbing, onLoadMore swaps in a looping
 * animation, and onComplete plays a one-shot finish animation. onReset restores the first asset
 * and re-enables scrubbing.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh.headerfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrivik.yunhetong.basicres.R;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeLoadMoreFooterLayout;

/**
 * des:上拉加载view
 */
public class YhtLoadmoreFooterView extends SwipeLoadMoreFooterLayout {

    private LottieAnimationView animationView;
    private TextView textView;

    public YhtLoadmoreFooterView(Context context) {
        this(context, null);
    }

    public YhtLoadmoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YhtLoadmoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Set on release and cleared on reset; while true, onMove stops scrubbing so drag offsets
     * cannot overwrite the running animation.
     */
    private boolean goRefresh = false;

    /**
     * Drag distance in pixels past which the hint asks the user to release; field initializers run
     * after super(...) returns.
     */
    private int mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.loadmore_footer_height_yht);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids, otherwise the fields stay null and every
        // later callback fails on them.
        animationView = (LottieAnimationView) findViewById(R.id.animation_view1);
        textView = (TextView) findViewById(R.id.textView);

        animationView.cancelAnimation();
        animationView.setAnimation("data001.json");
        animationView.loop(false);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        animationView.setProgress(0);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // y is negative for an upward pull, so -y is the distance pulled; at or beyond the
            // footer height the text asks the user to release.
            if (-y >= mFooterHeight) {
                textView.setText("松开加载");
            } else {
                textView.setText("上拉加载");
            }
        }
        // Scrubs progress linearly over 180 pixels, even after completion: y = -90 gives 0.5 and y
        // = -180 gives 1.0; past 180 the last progress set is kept.
        if (-y <= 180) {
            if (!goRefresh) {
                animationView.setProgress(-y / 180f);
            }
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Stops and clears the scrubbed asset before loading the looping one, so the old animation
        // does not keep running.
        animationView.pauseAnimation();
        animationView.cancelAnimation();
        animationView.clearAnimation();
        animationView.setAnimation("data002.json");
        animationView.loop(true);
        animationView.playAnimation();
        textView.setText("加载中...");
    }


    @Override
    public void onRelease() {
        super.onRelease();
        goRefresh = true;
    }


    @Override
    public void onComplete() {
        super.onComplete();
        animationView.pauseAnimation();
        animationView.cancelAnimation();
        animationView.clearAnimation();
        animationView.setAnimation("data003.json");
        // Starts the finish animation from its beginning instead of from the progress the previous
        // asset left.
        animationView.setProgress(0);
        animationView.loop(false);
        animationView.playAnimation();
        textView.setText("加载完成");
    }

    @Override
    public void onReset() {
        super.onReset();
        // Re-enables scrubbing and reloads the first asset, ready for onPrepare to zero its
        // progress on the next drag.
        goRefresh = false;
        animationView.cancelAnimation();
        animationView.setAnimation("data001.json");
        animationView.loop(false);
    }
}
