/*
 * A no-op base for a pull-down header. It is a FrameLayout implementing both SwipeRefreshTrigger
 * and SwipeTrigger, which is the pair SwipeToLoadLayout tests for to recognise a child as its
 * header. Every callback is empty, so a subclass overrides only what it needs.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新View的基类, SwipeToLoadLayout 在拖动和状态变化时调用这些方法, 子类按需重写.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReset() {
    }
}
