/*
 * Each instance serves one request. It carries the listener, the request code the listener
 * receives back, and the context used for the login jump. The token header is fixed when the
 * instance is built, and callback routes the response to exactly one of onHttpOk or onHttpError
 * before onHttpComplete.
 */
package com.dorrivik.yunhetong.http;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.basiclib.http.okhttp.HeaderInterceptor;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.okhttp.NewCallBack;

/**
 * 带会话的 android-query 回调: 请求带上 token 头, 结果按请求码交给 HttpListener,
 * 401 (token 失效) 时回到登录页.
 */
public class HttpCallback<T> extends AjaxCallback<T> {

    private final HttpListener<T> listener;
    private final int requestCode;
    private final Context context;

    public HttpCallback(HttpListener<T> listener, int requestCode, Context context) {
        this.listener = listener;
        this.requestCode = requestCode;
        this.context = context;
        // The token is read when the callback is built, not when the request runs; with no token,
        // no header is added.
        String token = SessionManager.getToken();
        if (!TextUtils.isEmpty(token)) {
            header(HeaderInterceptor.TOKEN, token);
        }
    }

    public HttpCallback(HttpListener<T> listener, Context context) {
        this(listener, 0, context);
    }

    public static <T> HttpCallback<T> getCB(HttpListener<T> listener, int requestCode, Context context) {
        return new HttpCallback<T>(listener, requestCode, context);
    }

    @Override
    public void callback(String url, T object, AjaxStatus status) {
        // A 401 sends the user to login but does not stop here: the listener still gets
        // onHttpError and then onHttpComplete.
        if (status.getCode() == 401) {
            NewCallBack.safeGotoLoginStati(context);
        }
        if (listener == null) {
            return;
        }
        // A 200 status with a null object still goes to onHttpError.
        if (status.getCode() == 200 && object != null) {
            listener.onHttpOk(url, object, status, requestCode);
        } else {
            listener.onHttpError(url, status.getMessage(), status, requestCode);
        }
        listener.onHttpComplete(url, status, requestCode);
    }
}
