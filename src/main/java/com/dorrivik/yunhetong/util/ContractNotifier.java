/*
 * Posts a sticky EventBus refresh request for the all-status contract list when a contract
 * changes. Because the event is sticky, a subscriber that registers later still receives the
 * latest request.
 */
package com.dorrivik.yunhetong.util;

import android.content.Context;

import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.ContractListRefreshAllEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 合同变了：通知合同列表（“全部”一栏）重新加载
 */
public class ContractNotifier {

    /**
     * 粘性事件：列表此时不可见时，回到列表后再刷新
     */
    public static void notifyContractChanged(Context context) {
        EventBus.getDefault().postSticky(new ContractListRefreshAllEvent(ContractRowStatus.AllStatus));
    }
}
