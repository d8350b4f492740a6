/*
 * Extends AQuery with extra request methods only; each one returns exactly what ajax returns, so
 * chaining calls on the result behaves as it does with AQuery.
 */
package com.dorrivik.yunhetong.http;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.util.Map;

/**
 * 旧页面用的 AQuery: 查找 view 并用 HttpCallback 发请求. request, sendRequest, ajaxRequest
 * 与 ajax 相同.
 */
public class AjaxQuery extends AQuery {

    public AjaxQuery(Context context) {
        super(context);
    }

    /**
     * Views are looked up under root rather than across the whole activity.
     */
    public AjaxQuery(Activity act, View root) {
        super(act, root);
    }

    public <K> AQuery request(String url, Class<K> type, AjaxCallback<K> callback) {
        return ajax(url, type, callback);
    }

    /**
     * When a params map is given, AQuery sends the request as a POST.
     */
    public <K> AQuery request(String url, Map<String, ?> params, Class<K> type, AjaxCallback<K> callback) {
        return ajax(url, params, type, callback);
    }

    public <K> AQuery sendRequest(String url, Class<K> type, AjaxCallback<K> callback) {
        return ajax(url, type, callback);
    }

    public <K> AQuery ajaxRequest(String url, Map<String, ?> params, Class<K> type, AjaxCallback<K> callback) {
        return ajax(url, params, type, callback);
    }
}
