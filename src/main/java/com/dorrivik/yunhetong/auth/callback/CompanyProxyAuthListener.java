package com.dorrivik.yunhetong.auth.callback;

/**
 * 标记企业法人或代理人认证页
 */
public interface CompanyProxyAuthListener {
}
