/*
 * Sticky event with no data, posted through publish; removal goes through removeSelf from
 * BaseEvent.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

public class UserNameOrPasswordError extends BaseEvent
{

    public static void publish()
    {
        UserNameOrPasswordError event = new UserNameOrPasswordError();
        EventBus.getDefault().postSticky(event);
    }

}
