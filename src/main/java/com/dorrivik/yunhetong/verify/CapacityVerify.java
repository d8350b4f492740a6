/*
 * Capacity checks: both hasCapacity variants return true whatever showTip is, and showNoCapcityTip
 * shows a capacity-exceeded toast.
 */
package com.dorrivik.yunhetong.verify;

import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

/**
 * 容量验证
 */
public class CapacityVerify {

    public static boolean hasCapacity(boolean showTip) {
        return true;
    }


    public static boolean hasCapacity2(boolean showTip) {
        return true;
    }


    public static void showNoCapcityTip(){
        ToastUtil.showToast("容量超限");
    }
}
