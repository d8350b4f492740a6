/*
 * Posts a sticky instance for subscribers; removeEvent clears it by class rather than by instance,
 * so it works without a reference to the posted object.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：这个事件给所有需要回到首页进行刷新数据的
 */

public class HomeRefreshEvent extends BaseEvent
{

    public static void publishHomeRefreshEvent()
    {
        HomeRefreshEvent event = new HomeRefreshEvent();
        EventBus.getDefault().postSticky(event);
    }


    public static void removeEvent()
    {
        EventBus.getDefault().removeStickyEvent(HomeRefreshEvent.class);
    }
}
