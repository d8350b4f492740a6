/*
 * publish creates a new instance on each call and posts it as sticky, replacing any earlier one.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

public class UserContactListRefreshEvent extends BaseEvent
{

    public static void publish()
    {
        UserContactListRefreshEvent event = new UserContactListRefreshEvent();
        EventBus.getDefault().postSticky(event);
    }

}
