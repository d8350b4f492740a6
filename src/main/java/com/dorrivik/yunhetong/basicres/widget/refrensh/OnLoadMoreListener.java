/*
 * Single-method callback for a load-more request; implementers supply what happens.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh;

public interface OnLoadMoreListener {

    void onLoadMore();
}
