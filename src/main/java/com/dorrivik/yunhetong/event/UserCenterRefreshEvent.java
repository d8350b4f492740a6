/*
 * Posts a sticky instance with no data; it stays stored until it is removed, for example through
 * removeSelf from BaseEvent.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：这个事件是 用户中心需要刷新数据
 */

public class UserCenterRefreshEvent extends BaseEvent
{

    public static void publishUserCenterRefreshEvent()
    {
        UserCenterRefreshEvent event = new UserCenterRefreshEvent();
        EventBus.getDefault().postSticky(event);
    }

}
