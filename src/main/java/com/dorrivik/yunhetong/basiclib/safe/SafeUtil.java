/*
 * Tests FLAG_DEBUGGABLE in ApplicationInfo.flags with a bitwise AND; any set bit means the app is
 * debuggable.
 */
package com.dorrivik.yunhetong.basiclib.safe;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 运行环境安全检查
 */
public class SafeUtil {

    /**
     * 应用是否可调试(manifest 的 android:debuggable)
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
