/*
 * Holds a single ContractRowStatus and has no publish helper, so callers must post it themselves.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.enums.ContractRowStatus;

/**
 * description ：合同列表刷新 这里是刷新 全部刷新
 */

public class ContractListRefreshAllEvent
{

    public ContractRowStatus status;

    public ContractListRefreshAllEvent(ContractRowStatus status)
    {
        this.status = status;
    }
}
