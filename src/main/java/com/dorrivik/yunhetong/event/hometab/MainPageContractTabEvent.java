/*
 * Carries a ContractRowStatus to the main page's contract tab; publish() posts it as a sticky
 * event on the default EventBus, so subscribers that register later still get the newest one.
 */
package com.dorrivik.yunhetong.event.hometab;

import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页合同Tab切换事件（粘性事件）
 */
public class MainPageContractTabEvent extends BaseEvent {

    public ContractRowStatus status;

    public static void publish(ContractRowStatus status){
        MainPageContractTabEvent event = new MainPageContractTabEvent();
        event.status = status;
        EventBus.getDefault().postSticky(event);
    }
}
