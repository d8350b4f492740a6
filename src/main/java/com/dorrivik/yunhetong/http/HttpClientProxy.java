/*
 * Sends GET and form or multipart POST requests through OkHttp and routes each outcome back to the
 * caller's HttpCallBackInterface. Each request method creates a NewCallBack, stores it in
 * callbackStore paired with an HttpResponseEvent that holds the caller weakly with its
 * requestCode, then enqueues the call with that NewCallBack. http200 and the error entry points
 * look the pair up without removing it, and only onHttpComplete removes it. As a result, an entry
 * stays in the map until completion is signalled for that NewCallBack.
 */
package com.dorrivik.yunhetong.http;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.exception.MException;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.http.okhttp.OkHttpClientFactory;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MNetStatusUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.okhttp.NewCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpClientProxy {

    public static final String TAG = "HttpClientProxy";
    // 回调与请求的对应表
    private Map<NewCallBack, HttpResponseEvent> callbackStore = new ArrayMap<NewCallBack, HttpResponseEvent>();
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a partly constructed instance.
     */
    public volatile static HttpClientProxy globleHttpClientProxy;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static HttpClientProxy getInstance() {
        if (globleHttpClientProxy == null) {
            synchronized (HttpClientProxy.class) {
                if (globleHttpClientProxy == null) {
                    globleHttpClientProxy = new HttpClientProxy();
                }
            }
        }
        return globleHttpClientProxy;
    }

    public HttpClientProxy() {

    }

    /**
     * Returns true when no network is available, and shows a toast in that case. Only getByContext
     * aborts on true; the other request methods still enqueue the call after the toast.
     */
    public static boolean networkOff() {
        boolean isOff = !MNetStatusUtils.isNetworkAvailable(MAppManager.getApplication());
        if (isOff) {
            ToastUtil.showToastAsyn("设备无网络，请打开网络");
        }
        return isOff;
    }


    public void post(Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, final Map<String, ? > params) {
        post(context, url, hc, requestCode, params, true);
    }

    /**
     * Same form POST as post, but NewCallBack gets no Activity and no wait indicator is shown.
     * Values are encoded as follows: a String is sent as-is; anything else goes through
     * String.valueOf, so 2 becomes "2" and a null value becomes "null".
     */
    public void postByContext(String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, final Map<String, ? > params) {
        networkOff();
        NewCallBack cb = new NewCallBack(url);
        if (hc != null)
            callbackStore.put(cb, new HttpResponseEvent(hc, requestCode));
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ? > entry : params.entrySet()) {
                Object o = entry.getValue();
                if (o instanceof String) {
                    formBodyBuilder.add(entry.getKey(), (String) entry.getValue());
                } else {
                    formBodyBuilder.add(entry.getKey(), String.valueOf(o));
                }
            }
        }
        RequestBody body = formBodyBuilder.build();
        Request request = OkHttpClientFactory.getCommonRequestBuilder(url)
                .post(body)
                .build();
        Call call = OkHttpClientFactory.getSingleInstance().newCall(request);
        call.enqueue(cb);
    }

    /**
     * showWait runs before the call is enqueued, so the indicator is up before any callback can
     * fire.
     */
    public void post(Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, final Map<String, ?> params, boolean showProcess) {
        networkOff();
        NewCallBack cb = new NewCallBack(context, url);
        if (showProcess) {
            cb.showWait();
        }
        if (hc != null)
            callbackStore.put(cb, new HttpResponseEvent(hc, requestCode));
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object o = entry.getValue();
                if (o instanceof String) {
                    formBodyBuilder.add(entry.getKey(), (String) entry.getValue());
                } else {
                    formBodyBuilder.add(entry.getKey(), String.valueOf(o));
                }
            }
        }
        RequestBody body = formBodyBuilder.build();
        Request request = OkHttpClientFactory.getCommonRequestBuilder(url)
                .post(body)
                .build();
        Call call = OkHttpClientFactory.getSingleInstance().newCall(request);
        call.enqueue(cb);
    }

    /**
     * Identical to the form post above, except the call runs on the supplied client. The request
     * itself is still built from the factory's common builder, so its shared settings apply.
     */
    public void post(OkHttpClient okhttpClient, Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, final Map<String, ?> params, boolean showProcess) {
        networkOff();
        NewCallBack cb = new NewCallBack(context, url);
        if (showProcess) {
            cb.showWait();
        }
        if (hc != null)
            callbackStore.put(cb, new HttpResponseEvent(hc, requestCode));
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object o = entry.getValue();
                if (o instanceof String) {
                    formBodyBuilder.add(entry.getKey(), (String) entry.getValue());
                } else {
                    formBodyBuilder.add(entry.getKey(), String.valueOf(o));
                }
            }
        }
        RequestBody body = formBodyBuilder.build();
        Request request = OkHttpClientFactory.getCommonRequestBuilder(url)
                .post(body)
                .build();
        Call call = okhttpClient.newCall(request);
        call.enqueue(cb);
    }

    /**
     * 表单提交
     */
    public void postMultipart(Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, final Map<String, ?> params) {
        postMultipart(context, url, hc, requestCode, params, true);
    }

    /**
     * A File value becomes a file part typed application/octet-stream and named after the file;
     * every other value becomes a text field via String.valueOf. Unlike post, showWait runs after
     * enqueue.
     */
    public void postMultipart(Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, final Map<String, ?> params, boolean showProcess) {
        networkOff();
        NewCallBack cb = new NewCallBack(context, url);
        if (hc != null) {
            callbackStore.put(cb, new HttpResponseEvent(hc, requestCode));
        }
        MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
        formBodyBuilder.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object o = entry.getValue();
                if (o instanceof File) {
                    File file = (File) o;
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    formBodyBuilder.addFormDataPart(entry.getKey(), file.getName(), fileBody);
                } else {
                    formBodyBuilder.addFormDataPart(entry.getKey(), String.valueOf(o));
                }
            }
        }
        RequestBody body = formBodyBuilder.build();
        Request request = OkHttpClientFactory.getCommonRequestBuilder(url)
                .post(body)
                .build();
        Call call = OkHttpClientFactory.getSingleInstance().newCall(request);
        call.enqueue(cb);
        if (showProcess) {
            cb.showWait();
        }
    }


    /**
     * When offline, this returns before registering or enqueuing anything. hc then receives no
     * onHttpOk, onHttpError or onHttpComplete for this request.
     */
    public void getByContext(String url, HttpCallBackInterface<JSONObject> hc, final int requestCode) {
        if (networkOff())
            return;
        NewCallBack cb = new NewCallBack(url);
        if (hc != null)
            callbackStore.put(cb, new HttpResponseEvent(hc, requestCode));
        Request request = OkHttpClientFactory.getCommonRequestBuilder(url)
                .build();
        Call call = OkHttpClientFactory.getSingleInstance().newCall(request);
        call.enqueue(cb);
    }

    public void get(Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode) {
        get(context, url, hc, requestCode, true);
    }

    public void get(Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, boolean showProcess) {
        get(OkHttpClientFactory.getSingleInstance(), context, url, hc, requestCode, showProcess);
    }

    /**
     * Every get overload ends here. The two-argument and showProcess forms pass the factory's
     * shared client with showProcess defaulting to true.
     */
    public void get(OkHttpClient okhttpClient, Activity context, String url, HttpCallBackInterface<JSONObject> hc, final int requestCode, boolean showProcess) {
        Lx.d(TAG, "get " + url);
        networkOff();
        NewCallBack cb = new NewCallBack(context, url);
        if (showProcess) {
            cb.showWait();
        }
        if (hc != null) {
            callbackStore.put(cb, new HttpResponseEvent(hc, requestCode));
        }
        Request request = OkHttpClientFactory.getCommonRequestBuilder(url)
                .build();
        Call call = okhttpClient.newCall(request);
        call.enqueue(cb);
    }

    /**
     * If the caller behind the weak reference has been collected, the result is dropped silently.
     * The entry is kept, so onHttpComplete can still find it and remove it.
     */
    public <T> void http200(NewCallBack callBack, T result) {
        HttpResponseEvent event = callbackStore.get(callBack);
        if (event != null) {
            HttpCallBackInterface hc = event.callbackWeakRe.get();
            if (hc != null)
                hc.onHttpOk(callBack.getUrl(), result, event.requestCode);
        }
    }

    /**
     * This and the next two methods differ only in name. Each reorders its arguments into
     * reportError's (errormsg, httpcode, url) order.
     */
    public void httpServerError(NewCallBack callBack, String errormsg, String url, int httpcode) {
        reportError(callBack, errormsg, httpcode, url);
    }

    public void Network_error(NewCallBack callBack, String errormsg, String url, int httpcode) {
        reportError(callBack, errormsg, httpcode, url);
    }

    public void unkonwStatus(NewCallBack callBack, String errormsg, String url, int httpcode) {
        reportError(callBack, errormsg, httpcode, url);
    }

    /**
     * The listener is given callBack.getUrl(), not the url argument, which is used only for the
     * exception report. The exception is reported even when no listener is registered or the
     * listener has been collected.
     */
    public void reportError(NewCallBack callBack, String errormsg, int httpcode, String url) {
        HttpResponseEvent event = callbackStore.get(callBack);
        if (event != null) {
            HttpCallBackInterface<JSONObject> hc = event.callbackWeakRe.get();
            if (hc != null)
                hc.onHttpError(callBack.getUrl(), errormsg, event.requestCode, httpcode);
        }
        Lx.reportException(TAG, "reportError", MException.getMException(url, httpcode));
    }

    public void onHttpComplete(NewCallBack callBack) {
        // Removing here, rather than in http200 or reportError, keeps the entry available until
        // the last callback for the request.
        HttpResponseEvent event = callbackStore.remove(callBack);
        if (event != null) {
            HttpCallBackInterface<JSONObject> hc = event.callbackWeakRe.get();
            if (hc != null) {
                hc.onHttpComplete(callBack.getUrl(), event.requestCode);
            }
        }
    }
}
