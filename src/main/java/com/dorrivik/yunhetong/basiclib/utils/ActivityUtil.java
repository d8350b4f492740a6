/*
 * Sets FLAG_FULLSCREEN on the activity's window; passing the flag as both value and mask changes
 * only that bit and leaves the other window flags as they were.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Activity 窗口相关
 */
public class ActivityUtil {

    /**
     * 全屏(隐藏状态栏), 在 setContentView 之前调用
     */
    public static void setFullSceen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
