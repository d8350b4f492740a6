/*
 * Returns a device identifier, preferring the Wi-Fi MAC address and falling back to ANDROID_ID.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备标识
 */
public class MDeviceUtil {

    /**
     * 设备 MAC 地址, 取不到时用 ANDROID_ID, 都没有时为 ""
     */
    public static String getDeviceInfo(Context context) {
        String id = null;
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    id = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            // Any error reading the MAC is logged and the ANDROID_ID fallback below is used.
            Lx.e("MDeviceUtil", "getMacAddress " + e);
        }
        // Newer Android versions return 02:00:00:00:00:00 instead of the real MAC, so that value
        // is handled like an empty one.
        if (TextUtils.isEmpty(id) || "02:00:00:00:00:00".equals(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
