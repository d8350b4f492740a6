/*
 * Event carrying the row status whose page the contract list should switch to.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.enums.ContractRowStatus;

/**
 * 合同列表切换到 rowsStatus 对应的页.
 */
public class ContractStatusEvent {
    public ContractRowStatus rowsStatus;

    public ContractStatusEvent(ContractRowStatus rowsStatus) {
        this.rowsStatus = rowsStatus;
    }
}
