/*
 * Finishes an activity through MActivityManager.removeAndfinishActivity, so it also leaves that
 * manager's records as it closes.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.app.Activity;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;

/**
 * Activity 相关
 */
public class MActivityUtil {

    /**
     * 从 MActivityManager 中移除并关闭
     */
    public static void finish(Activity activity) {
        MActivityManager.removeAndfinishActivity(activity);
    }
}
