/*
 * Reads screen size, density and status-bar height from the context's resource display metrics,
 * and converts dp values to pixels. Each method is a separate static lookup with no shared state.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕相关
 */
public class MScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度, 取不到时为 0
     */
    public static int getStatusHeight(Context context) {
        // The status-bar height is looked up by name among the platform's dimen resources.
        // getIdentifier returns 0 when no such resource exists, which leads to the 0 result below.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 10dp gives
        // 15 + 0.5 = 15.5, which truncates to 15. At density 2.75, 10dp gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽x高 及密度, 如 " 1080x1920 density:3.0"
     */
    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return " " + dm.widthPixels + "x" + dm.heightPixels + " density:" + dm.density;
    }
}
