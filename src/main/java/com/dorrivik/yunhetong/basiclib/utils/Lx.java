/*
 * Logging front end: d and i print only while DEGUG is true, e always prints, and reportException
 * both logs and sends the throwable to Bugly's CrashReport. printDeviceInfo writes the app
 * version, device model, Android version and screen size through d, so those lines appear only
 * with DEGUG on; a failed package lookup is still logged through e.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 日志
 */
public class Lx {

    /**
     * 测试开关: true 时打印 d/i 日志并打开各处仅测试用的行为, 发布时为 false
     */
    public static boolean DEGUG = false;

    public static void d(String tag, String msg) {
        if (DEGUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEGUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 错误日志总是打印
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 打印并上报捕获的异常(bugly)
     */
    public static void reportException(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
        // A failure inside the reporter is caught and logged, so reporting does not throw to the
        // caller.
        try {
            CrashReport.postCatchedException(e);
        } catch (Throwable t) {
            Log.e(tag, "reportException fail", t);
        }
    }

    /**
     * 打印app及设备信息
     */
    public static void printDeviceInfo(Context context) {
        String TAG = "DeviceInfo";
        try {
            // If the package lookup fails, only an error is logged and the device and screen lines
            // are still printed.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            d(TAG, "app " + context.getPackageName() + " versionName " + pi.versionName + " versionCode " + pi.versionCode);
        } catch (Exception ex) {
            e(TAG, "getPackageInfo fail " + ex);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        d(TAG, "device " + Build.MANUFACTURER + " " + Build.MODEL + " android " + Build.VERSION.RELEASE + " sdk " + Build.VERSION.SDK_INT);
        d(TAG, "screen " + dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density);
    }
}
