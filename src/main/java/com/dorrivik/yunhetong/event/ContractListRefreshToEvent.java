/*
 * Holds one ContractRowStatus, set once in the constructor; there is no publish helper and no
 * BaseEvent parent.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.enums.ContractRowStatus;

/**
 * description ：合同列表刷新事件
 */

public class ContractListRefreshToEvent
{
    public ContractRowStatus status;

    public ContractListRefreshToEvent(ContractRowStatus status)
    {
        this.status = status;
    }

}
