package com.dorrivik.yunhetong.auth.callback;

/**
 * 标记个人认证页
 */
public interface UserAuthListener {
}
