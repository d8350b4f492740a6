/*
 * Computes the pixel height of a full-width banner with a 750:300 aspect.
 */
package com.dorrivik.yunhetong.common;

import android.content.res.Resources;

/**
 * 横幅图片的尺寸
 */
public class BannerUtil {

    /**
     * 套餐页横幅图片的宽高比（750 x 300）
     */
    private static final int SETMEAL_BANNER_WIDTH = 750;
    private static final int SETMEAL_BANNER_HEIGHT = 300;

    /**
     * 横幅占满屏幕宽度时的高度（像素）
     */
    public static int computeSetMealBannerSize() {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision: a 1080px screen gives 1080*300/750
        // = 432.
        return screenWidth * SETMEAL_BANNER_HEIGHT / SETMEAL_BANNER_WIDTH;
    }
}
