package com.dorrivik.yunhetong.contract;

import com.dorrivik.yunhetong.bean.contract.ContractParter;

/**
 * 合同相关系统通知，务必小心，慎重！！！
 */
public interface OnContractListOutRefreshEvent {
    /**
     * 合同状态变更，通知cp和cc刷新列表
     */
    void onContractListOutRefreshEvent(ContractParter mCp);
}
