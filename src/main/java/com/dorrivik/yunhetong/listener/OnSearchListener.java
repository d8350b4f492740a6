/*
 * Callback interface with one method; implementers reload their list with the new key.
 */
package com.dorrivik.yunhetong.listener;

/**
 * 搜索关键字监听: 列表页收到新的关键字后按它重新加载.
 */
public interface OnSearchListener {

    void setSearchKey(String key);
}
