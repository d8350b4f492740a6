/*
 * publishHomeInitRedPointEvent stores a sticky instance in EventBus, and removeEvent clears
 * whichever sticky instance of this class is stored, so the two calls bracket the event's
 * lifetime.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：发送这个 产生红点事件
 */

public class HomeInitRedPointEvent
{

    public static void publishHomeInitRedPointEvent()
    {
        HomeInitRedPointEvent event = new HomeInitRedPointEvent();
        EventBus.getDefault().postSticky(event);
    }


    public static void removeEvent()
    {
        EventBus.getDefault().removeStickyEvent(HomeInitRedPointEvent.class);

    }
}
