/*
 * Event with optional old and new contract statuses; the no-argument constructor leaves both null,
 * which is the form used for a user-info refresh.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.enums.ContractRowStatus;

/**
 * 刷新事件. 合同状态改变时带上原状态和新状态, 两个列表都刷新; 用户信息刷新时不带状态.
 */
public class RefreshEvent {
    public ContractRowStatus fromStatus;
    public ContractRowStatus toStatus;

    public RefreshEvent() {
    }

    public RefreshEvent(ContractRowStatus fromStatus, ContractRowStatus toStatus) {
        this.fromStatus = fromStatus;
        this.toStatus = toStatus;
    }
}
