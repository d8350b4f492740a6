/*
 * Reads facts about the running app from PackageManager and ActivityManager: the version code,
 * string meta-data from the manifest's application element, and whether this process is the main
 * one. notPush finds this process's name by matching Process.myPid against the running-process
 * list and compares it with the package name. It depends on MAppManager already holding the
 * Application.
 */
package com.dorrivik.yunhetong.basiclib.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.List;

/**
 * App 信息
 */
public class MAppInfoManager {

    public static int getVersionCode(Context context) {
        try {
            // Flags 0 are enough to read versionCode; if the lookup throws NameNotFoundException,
            // 0 is returned instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * manifest 中 application 的 meta-data, 没有时为 null
     */
    public static String getStringMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            // Meta-data can hold non-string values such as integers or booleans, so String.valueOf
            // turns an integer 5 into "5"; a missing bundle or key falls through to null.
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前进程不是推送进程, 即主进程(进程名与包名相同). 查不到进程名时按主进程处理.
     */
    public static boolean notPush() {
        Context context = MAppManager.getApplication();
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return null;
        }
        int pid = Process.myPid();
        // The first entry whose pid equals this process's pid gives the name; when none matches,
        // null comes back and notPush treats the process as the main one.
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
