/*
 * Rate-limits clicks app-wide with one static timestamp: isFastClick returns true for at most one
 * call per second across all callers.
 */
package com.dorrivik.yunhetong.common;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class AvoidOverlappingUtil {

    /**
     * 两次有效点击之间至少间隔的毫秒数
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private static long lastClickTime;

    /**
     * 距上一次有效点击已过 MIN_CLICK_DELAY_TIME 时返回 true 并记下这次点击；过快的点击返回 false。
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click yet. A click at 5000 ms and one at 5600 ms returns false and keeps
        // 5000, so the next true comes at 6000 ms or later.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
