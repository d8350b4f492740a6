/*
 * Hooks for each stage of a swipe gesture: prepare, move with offset, release, complete and reset.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
