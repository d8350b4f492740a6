/*
 * Event carrying the choice made in the update dialog, posted as sticky on EventBus's default bus.
 */
package com.lorrerel.autouploadlib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新对话框里的选择: 1 去下载, 2 取消 (继续进入), 3 强制升级下载.
 */
public class UpDateChoose {
    public int choose;

    public UpDateChoose(int choose) {
        this.choose = choose;
    }

    /**
     * 粘性事件, 后注册的页面也能收到
     */
    public static void publishUpDateChoose(int choose) {
        EventBus.getDefault().postSticky(new UpDateChoose(choose));
    }
}
