/*
 * Holds one ContractRowStatus for subscribers; it has no publish method and does not extend
 * BaseEvent.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.enums.ContractRowStatus;

/**
 * description ：合同列表刷新事件
 */

public class ContractListRefreshFromEvent
{
    public ContractRowStatus status;

    public ContractListRefreshFromEvent(ContractRowStatus status)
    {
        this.status = status;
    }

}
