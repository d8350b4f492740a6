/*
 * Delivers a ContractParter to subscribers as a sticky event; the stored instance stays until it
 * is removed, for example with removeSelf.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.bean.contract.ContractParter;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：这个事件给 适用于合同详情的事件
 */

public class ContractDetailInfoRefreshEvent extends BaseEvent
{

    public ContractParter mContractParter;


    public static void publish(ContractParter contractParter)
    {
        ContractDetailInfoRefreshEvent event = new ContractDetailInfoRefreshEvent();
        // No null check is made here, so a null argument is posted as it is.
        event.mContractParter = contractParter;
        EventBus.getDefault().postSticky(event);
    }

}
