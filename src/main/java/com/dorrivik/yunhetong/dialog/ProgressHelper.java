/*
 * Creates ProgressDialogs that show a default or a given message and cannot be dismissed by a
 * touch outside. Both public methods end in the private String overload, so every dialog is set up
 * the same way.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时显示的等待框 (交给 AQuery.progress, 由它显示和关闭)
 */
public class ProgressHelper {

    private static final String DEFAULT_MSG = "请稍候...";

    public static ProgressDialog createProgressDialog(Context context) {
        return createProgressDialog(context, DEFAULT_MSG);
    }

    /**
     * @param msgRes 提示文字资源
     */
    public static ProgressDialog createProgressDialog(Context context, int msgRes) {
        // getString resolves msgRes first, so an unknown resource id throws
        // Resources.NotFoundException before any dialog is created.
        return createProgressDialog(context, context.getString(msgRes));
    }

    private static ProgressDialog createProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
