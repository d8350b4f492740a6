/*
 * Carries a ContractRowStatus to subscribers through a sticky EventBus post; unlike the BaseEvent
 * subclasses, it has no removeSelf.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.enums.ContractRowStatus;

import org.greenrobot.eventbus.EventBus;

public class ChangeContractListStatusEvent
{
    public ContractRowStatus status;
    public ChangeContractListStatusEvent(ContractRowStatus status )
    {
        this.status = status;
    }

    public static void publishChangeContractListStatusEvent(ContractRowStatus status)
    {
        // A null status posts nothing, so subscribers never receive a null status from this
        // method.
        if (status == null)
            return;
        ChangeContractListStatusEvent event = new ChangeContractListStatusEvent(status);
        EventBus.getDefault().postSticky(event);
    }
}
