/*
 * Single-method callback for a refresh request; implementers supply what happens.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh;

public interface OnRefreshListener {

    void onRefresh();
}
