/*
 * Startup hook that passes the application to MAppManager.init.
 */
package com.dorrivik.yunhetong.basiclib.app;

/**
 * Application 启动时的基础初始化
 */
public class AppInitializer {

    public static void init(MBaseApplication application) {
        MAppManager.init(application);
    }
}
