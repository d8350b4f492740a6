/*
 * Keeps the Application instance set through init. It exits the app by finishing the activities
 * MActivityManager tracks, then killing this process.
 */
package com.dorrivik.yunhetong.basiclib.app;

import android.content.Context;
import android.os.Process;

/**
 * 全局 Application 及退出
 */
public class MAppManager {

    private static MBaseApplication application;

    /**
     * Package-private, so only classes in this package can set the Application.
     */
    static void init(MBaseApplication app) {
        application = app;
    }

    /**
     * Application.onCreate 之前为 null
     */
    public static MBaseApplication getApplication() {
        return application;
    }

    /**
     * 退出应用: 关闭所有 Activity 并结束进程
     */
    public static void AppExit(Context context) {
        MActivityManager.removeAndfinishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
