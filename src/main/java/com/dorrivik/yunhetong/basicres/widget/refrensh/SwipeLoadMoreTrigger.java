/*
 * Single-method hook that a view implements to react when loading more starts.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
