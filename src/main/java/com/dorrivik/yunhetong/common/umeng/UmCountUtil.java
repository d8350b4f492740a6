/*
 * Static event-counting hook that callers can invoke freely; onEvent ignores its arguments.
 */
package com.dorrivik.yunhetong.common.umeng;

import android.app.Activity;

public class UmCountUtil {
    /**
     * 事件统计，当前不做任何处理
     */
    public static void onEvent(Activity activity, String id) {
    }
}
