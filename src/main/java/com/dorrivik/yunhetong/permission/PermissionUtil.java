/*
 * Requests groups of Android runtime permissions by passing fixed permission lists, with the
 * calling Activity, to MPermissionUtil.checkSelfPermission.
 */
package com.dorrivik.yunhetong.permission;

import android.Manifest;
import android.app.Activity;

import com.dorrivik.yunhetong.basiclib.utils.MPermissionUtil;

public class PermissionUtil {

    /**
     * 相机
     * 读取外部存储
     * 写入外部存储
     * 检查网络
     * wifi状态
     * @param ac
     */
    public static void requireAllPermission(Activity ac){
        // Storage, camera, network-state and Wi-Fi-state permissions go in one call, and the
        // returned result is dropped, so the caller learns nothing here.
        MPermissionUtil.checkSelfPermission(ac,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
    }

    /**
     * 获取认证相关权限
     * @return true 已获取  false 未获取
     */
    public static boolean requireAuthPermission(Activity ac){
        // Returns the helper's result for camera, storage write and phone-state permissions, which
        // the Javadoc reads as true when they are held.
        return MPermissionUtil.checkSelfPermission(ac,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

}
