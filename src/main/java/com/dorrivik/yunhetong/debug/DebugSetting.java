/*
 * Gathers the app's debug-only behaviour behind the Lx.DEGUG flag. Each helper reads the flag
 * directly, so the debug dialog, WebView inspection, push debug mode, the file-path tip and the
 * test-mode toast appear only while it is set. check() runs its signature and debuggable checks
 * only while the flag is clear.
 */
package com.dorrivik.yunhetong.debug;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.safe.SafeUtil;
import com.dorrivik.yunhetong.basiclib.safe.TamperCheck;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * debug配置
 */
public class DebugSetting {

    public static boolean debug() {
        return Lx.DEGUG;
    }


    public static void showDeubg(Context c) {

        if (Lx.DEGUG) {
            DebugDialog.getDebugDialog(c).show();
        }
    }

    public static boolean check() {

        // Outside debug mode, a signature that fails TamperCheck shows a toast and returns at
        // once, so the debuggable check below is skipped.
        if (!Lx.DEGUG && !TamperCheck.validateAppSignatureSafe(MAppManager.getApplication())) {//检查app是否被串改
            ToastUtil.showToast("App被串改");
            return false;
        }

        if (!Lx.DEGUG && SafeUtil.isDebuggable(MAppManager.getApplication())) {//是否可调试
            ToastUtil.showToast("禁止调试");

            return false;
        }

        return false;
    }


    /**
     * 只有在debug模式下可以hook webview
     */
    public static void setWebViewDebug() {
        // setWebContentsDebuggingEnabled exists only from KITKAT, so the SDK test guards older
        // devices.
        if (Lx.DEGUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) WebView.setWebContentsDebuggingEnabled(true);
    }



    public static void setPushDebug(PushAgent mPushAgent) {
        // Both push settings are passed the flag itself, so they are switched off, not merely left
        // alone, when it is clear.
        mPushAgent.setPushCheck(Lx.DEGUG);
        mPushAgent.setDebugMode(Lx.DEGUG);
    }


    public static void setTip(TextView t, File f) {
        if (Lx.DEGUG)
            MTextViewUtil.setText(t, f.getAbsolutePath() + "(仅测试展示)");
    }

    public static void showDebugNotice() {
        if (Lx.DEGUG)
            ToastUtil.showToast("当前处于测试模式");
    }
}
