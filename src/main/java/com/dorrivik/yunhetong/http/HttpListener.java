package com.dorrivik.yunhetong.http;

import com.androidquery.callback.AjaxStatus;

/**
 * 旧网络层 (android-query) 的请求回调, 由 HttpCallback 按请求码调用.
 * onHttpComplete 在成功或失败之后都会调用.
 *
 * @param <T> 返回内容的类型 (JSONObject)
 */
public interface HttpListener<T> {

    void onHttpOk(String url, T object, AjaxStatus status, int RequestCode);

    void onHttpError(String url, String msg, AjaxStatus status, int RequestCode);

    void onHttpComplete(String url, AjaxStatus status, int RequestCode);
}
