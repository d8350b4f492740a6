/*
 * Single-method hook that a view implements to react when refreshing starts.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
