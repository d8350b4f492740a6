/*
 * Sends the push device token to the server's upload URL, but only when the token is non-empty and
 * a user is logged in; if either check fails, it logs an error and returns without making a
 * request.
 */
package com.dorrivik.yunhetong.common.umeng;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import java.util.Map;

public class DeviceTokenUitl {
    public final static String TAG = "DeviceTokenUitl";

    public static void uploadDeviceTokenSync(String deviceToken) {
        if (TextUtils.isEmpty(deviceToken)) {
            Lx.e(TAG, "deviceToken isEmpty ");
            return;
        }

        if (!UserManager.isLogin()) {
            Lx.e(TAG, "not login ");
            return;
        }
        Lx.d(TAG, "upload deviceToken  " + deviceToken);
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("deviceToken", deviceToken);
        String url = LxUrlUtil.getUrl(MAppManager.getApplication(), R.string.url_user_upload_devicetoken);
        // The request carries the token as its single parameter, deviceToken; with a null
        // callback, nothing here reacts to the response.
        HttpClientProxy.getInstance().postByContext(url, null, 0, params);

    }
}
