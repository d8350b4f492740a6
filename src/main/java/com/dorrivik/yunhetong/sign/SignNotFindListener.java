/*
 * Declares one no-argument callback, notfind, for implementers to supply.
 */
package com.dorrivik.yunhetong.sign;

/**
 * 查询关联签名，关联添加完成后进行回调
 */

public interface SignNotFindListener {

    void notfind();
}
