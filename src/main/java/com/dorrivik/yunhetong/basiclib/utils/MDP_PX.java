/*
 * Converts dp to px with the system density, rounding to nearest: 10 dp at density 2.75 gives 27.5
 * + 0.5, so 28 px.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.content.res.Resources;

/**
 * dp 与 px 换算, 按系统屏幕密度
 */
public class MDP_PX {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
