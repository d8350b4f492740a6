/*
 * Base class for sticky events; removeSelf clears this instance from EventBus's sticky store only
 * while it is still the stored event of its type.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEvent
{

    public BaseEvent()
    {}

    public void removeSelf()
    {
        EventBus.getDefault().removeStickyEvent(this);
    }
}
