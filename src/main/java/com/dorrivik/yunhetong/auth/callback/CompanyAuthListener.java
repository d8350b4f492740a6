package com.dorrivik.yunhetong.auth.callback;

/**
 * 标记企业信息认证页
 */
public interface CompanyAuthListener {
}
