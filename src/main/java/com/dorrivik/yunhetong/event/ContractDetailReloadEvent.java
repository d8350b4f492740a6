/*
 * Wraps a title string and posts it as a sticky EventBus event; it does not extend BaseEvent, so
 * removeSelf is not available.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

public class ContractDetailReloadEvent
{

    public String title;


    public ContractDetailReloadEvent(String title)
    {
        this.title = title;
    }


    public static void publishContractReloadEvent(String title)
    {
        EventBus.getDefault().postSticky(new ContractDetailReloadEvent(title));
    }

}
