package com.dorrivik.yunhetong.basiclib.http;

/**
 * 网络请求回调. HttpClientProxy 按请求码把结果交回; onHttpComplete 在成功或失败之后都会调用.
 *
 * @param <T> 返回内容的类型 (JSONObject)
 */
public interface HttpCallBackInterface<T> {

    /**
     * HTTP 200 且内容能解析时调用
     */
    void onHttpOk(String url, T result, int RequestCode);

    /**
     * 网络或服务器出错时调用, httpCode 为 HTTP 状态码或 NewCallBack 的内部码
     */
    void onHttpError(String url, String msg, int RequestCode, int httpCode);

    /**
     * 请求结束时调用
     */
    void onHttpComplete(String url, int RequestCode);
}
