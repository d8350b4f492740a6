/*
 * Builds a dialog showing the HTTP and HTTPS server addresses from LxUrlUtil and the current
 * session token, with one button that dismisses it.
 */
package com.dorrivik.yunhetong.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.http.LxUrlUtil;

/**
 * 测试用：显示当前的服务器地址与登录令牌
 */
public class DebugDialog {

    public static AlertDialog getDebugDialog(Context context) {
        // Values are read when the dialog is built, so a later change to the token does not show
        // in a dialog that already exists.
        String message = "服务器：" + LxUrlUtil.getHTTPWWW()
                + "\nHTTPS：" + LxUrlUtil.getHTTPSWWW()
                + "\n令牌：" + SessionManager.getToken();
        return new AlertDialog.Builder(context)
                .setTitle("调试信息")
                .setMessage(message)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
