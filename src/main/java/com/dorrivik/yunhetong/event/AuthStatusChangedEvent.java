/*
 * Posts a new instance with no data as a sticky EventBus event, so subscribers that register later
 * still receive the latest one.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

public class AuthStatusChangedEvent extends BaseEvent
{

    public static void publishAuthStatusChangedEvent()
    {
        AuthStatusChangedEvent event = new AuthStatusChangedEvent();
        EventBus.getDefault().postSticky(event);
    }

}
