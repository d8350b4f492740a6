/*
 * Posts a sticky event with no data; because it extends BaseEvent, a subscriber can call
 * removeSelf so that later registrations do not receive it.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：这个事件给 适用于个人信息编辑界面的事件
 */

public class UserDetailInfoRefreshEvent extends BaseEvent
{

    public static void publishUserDetailInfoRefreshEvent()
    {
        UserDetailInfoRefreshEvent event = new UserDetailInfoRefreshEvent();
        EventBus.getDefault().postSticky(event);
    }

}
