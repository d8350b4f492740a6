/*
 * Checks runtime permissions through ContextCompat. The Activity overload requests only the
 * missing ones, in one system request, with REQUEST_PERMISSION as the code the activity's result
 * callback receives.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class MPermissionUtil {

    public static final int REQUEST_PERMISSION = 9127;

    /**
     * 检查权限, 没有的向用户申请
     *
     * @return 全部已有时为 true
     */
    public static boolean checkSelfPermission(Activity ac, String... permissions) {
        // E.g. asking for camera and storage with only camera granted requests just storage and
        // returns false.
        List<String> lack = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(ac, p)) {
                lack.add(p);
            }
        }
        if (lack.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(ac, lack.toArray(new String[lack.size()]), REQUEST_PERMISSION);
        // false means a request was started, not that the user denied it.
        return false;
    }

    /**
     * 只检查, 不申请
     */
    public static boolean checkSelfPermission(String permission) {
        // Uses the Application, so it needs no activity and never shows a request.
        return hasPermission(MAppManager.getApplication(), permission);
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
