/*
 * Describes a contract's row status moving from one value to another and posts that change as a
 * sticky EventBus event. One publishRefreshEvent overload reads the old status from a
 * ContractParter and derives the new one from a JSONObject through
 * ContractParter.getNewRowsStatus; the other overload takes both statuses directly.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.enums.ContractRowStatus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description ：合同列表 和合同详情中 ，从合同详情到列表 的 这个事件
 */

public class ContractListOutRefreshEvent extends BaseEvent
{

    public ContractRowStatus from;
    public ContractRowStatus to;

    /**
     *
     * @param from 之前的最新合同状态
     * @param to 之后的合同状态
     */
    public ContractListOutRefreshEvent(ContractRowStatus from,ContractRowStatus to)
    {
        this.from = from;
        this.to = to;
    }


    public static void publishRefreshEvent(ContractParter cp,JSONObject to)
    {

        // If the ContractParter is missing, nothing is posted and Lx.d is called with a short
        // message instead.
        if (cp == null)
        {
            Lx.d("ContractParter","publishRefreshEvent return ");
            return;
        }
        EventBus.getDefault().postSticky(new ContractListOutRefreshEvent(cp.getRowsStatus(),
                ContractParter.getNewRowsStatus(to)));
    }


    public static void publishRefreshEvent(ContractRowStatus from,ContractRowStatus to)
    {

        // Only from is checked; to is passed through as given, even when it is null.
        if (from == null)
        {
            Lx.d("ContractParter","publishRefreshEvent return ");
            return;
        }
        EventBus.getDefault().postSticky(new ContractListOutRefreshEvent(from,
                to));
    }




}
