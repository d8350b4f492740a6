/*
 * Posts a new instance as a sticky EventBus event, replacing any earlier sticky instance of this
 * class.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

public class ChangeAuthStatusEvent extends BaseEvent
{

    public static void publishChangeAuthStatusEvent()
    {
        ChangeAuthStatusEvent event = new ChangeAuthStatusEvent();
        EventBus.getDefault().postSticky(event);

    }

}
