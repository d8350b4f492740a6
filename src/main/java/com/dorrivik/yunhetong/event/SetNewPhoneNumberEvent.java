/*
 * Sticky EventBus event with no data; publishSetNewPhoneNumberEvent stores an instance, and
 * removeEvent removes the stored one by class, which works even when no reference to the instance
 * is at hand.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：发送这个事件 来进入重置设置手机号的界面
 */

public class SetNewPhoneNumberEvent extends BaseEvent
{

    public static void publishSetNewPhoneNumberEvent()
    {
        SetNewPhoneNumberEvent event = new SetNewPhoneNumberEvent();
        EventBus.getDefault().postSticky(event);
    }


    public static void removeEvent()
    {
        EventBus.getDefault().removeStickyEvent(SetNewPhoneNumberEvent.class);

    }
}
