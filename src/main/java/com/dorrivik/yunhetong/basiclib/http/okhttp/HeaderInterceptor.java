/*
 * Adds identifying headers to each outgoing OkHttp request, then passes the rebuilt request down
 * the chain. The headers are a device identifier cached in a static field under MobileMac, a
 * User-Agent built from the system agent, device model, OS release and screen info, and the stored
 * token when one exists.
 */
package com.dorrivik.yunhetong.basiclib.http.okhttp;

import android.os.Build;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MDeviceUtil;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {


    public static final String TOKEN = "token";
    private static final String AGENT = "User-Agent";
    public static final String TAG = "HeaderInterceptor";

    private static final String SPUSRETOKENKEY ="SPUSRETOKENKEY";
    public static String MAC = null;
    public static final String MAC_KEY = "MobileMac";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();

        // The token is read again for every request, so a newly saved or cleared token applies to
        // the next call without rebuilding the client.
        String token = MSPUtils.getString(SPUSRETOKENKEY, null);

        Request newRequest = null;
        // A null or empty token means no token header is sent at all, rather than an empty one.
        if (TextUtils.isEmpty(token)) {
            newRequest = oldRequest.newBuilder()
                    .addHeader(MAC_KEY, getMAC())
                    .addHeader(AGENT, getDeviceInfo())
                    .build();
        } else {
            newRequest = oldRequest.newBuilder()
                    .addHeader(MAC_KEY, getMAC())
                    .addHeader(AGENT, getDeviceInfo())
                    .addHeader(TOKEN, token)
                    .build();
        }


        Response response = chain.proceed(newRequest);

        return response;

    }


    public static String getMAC() {
        // The identifier is computed on first use and reused afterwards, though it is logged on
        // every call.
        if (MAC == null) {
            MAC = MDeviceUtil.getDeviceInfo(MAppManager.getApplication());
        }
        Lx.d(TAG, "mac " + MAC);
        return MAC;
    }

    public static String getDeviceInfo() {

        // The parts are joined with no separators: the agent string, then the model, then the
        // release, then the screen info.
        String str = System.getProperty("http.agent") + Build.MODEL + Build.VERSION.RELEASE;

        String screenInfo = MScreenUtils.getScreenInfo(MAppManager.getApplication());

        return str + screenInfo;
    }
}
