/*
 * Pairs a caller's callback with its requestCode. The callback is held only through a
 * WeakReference, so a pending request does not keep the caller reachable.
 */
package com.dorrivik.yunhetong.http;

import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class HttpResponseEvent {
    public WeakReference<HttpCallBackInterface<JSONObject>> callbackWeakRe;
    public int requestCode;

    public HttpResponseEvent(HttpCallBackInterface<JSONObject> hc, int requestCode) {
        this.callbackWeakRe = new WeakReference<>(hc);
        this.requestCode = requestCode;
    }
}
