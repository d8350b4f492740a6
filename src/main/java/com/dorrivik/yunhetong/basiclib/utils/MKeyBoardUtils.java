/*
 * Hides the soft keyboard for a window. Each public overload finds a window token: from a view,
 * from an activity's focused view, or given directly with the Application as context. The private
 * closeKeybord then asks InputMethodManager to hide input for that token.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;

/**
 * 软键盘
 */
public class MKeyBoardUtils {

    /**
     * 关闭 windowToken 所在窗口的软键盘
     */
    public static void closeKeybord(IBinder windowToken) {
        closeKeybord(windowToken, MAppManager.getApplication());
    }

    /**
     * 关闭 view 所在窗口的软键盘
     */
    public static void closeKeybord(View view, Context context) {
        if (view != null) {
            closeKeybord(view.getWindowToken(), context);
        }
    }

    /**
     * 关闭当前获得焦点的 view 的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view there is no token to use, and the keyboard is left as it is.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            closeKeybord(focus.getWindowToken(), activity);
        }
    }

    private static void closeKeybord(IBinder windowToken, Context context) {
        // A null token, as from a view not attached to a window, or a null context makes this do
        // nothing.
        if (windowToken == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
