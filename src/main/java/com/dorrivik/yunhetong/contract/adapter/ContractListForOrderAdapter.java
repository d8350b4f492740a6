/*
 * Binds each ContractParter in an order's linked-contract list to a row showing title, status,
 * modify time and sender name. The title also carries a file-mark drawable when the contract has
 * an appendix.
 */
package com.dorrivik.yunhetong.contract.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.view.ContractStatusTextView;

import java.util.List;

/**
 * 订单关联合同
 */
public class ContractListForOrderAdapter extends BaseRecyclerAdapter<ContractParter> {


    public ContractListForOrderAdapter(Context mContext, List<ContractParter> mList,
            int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(BaseViewHolder holder, ContractParter contractParter, int position) {


        // Views are fetched from the holder before the null check, so a null item can still clear
        // them.
        TextView title = (TextView) holder.getView(R.id.title);
        ContractStatusTextView status = (ContractStatusTextView) holder.getView(R.id.status);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView from = (TextView) holder.getView(R.id.from);


        if (contractParter != null) {

            MTextViewUtil.setText(title, contractParter.getTitle());
            MTextViewUtil.setText(status, contractParter.getColsStatus().statusMsg);
            // Besides its text, the status view receives the status enum through setStatus.
            status.setStatus(contractParter.getColsStatusEnmu());
            MTextViewUtil.setText(time, contractParter.getGmtModify2Y());
            MTextViewUtil.setText(from, contractParter.getUserName());
            if (contractParter.hasAppendix()) {
                MTextViewUtil.setCompoundDrawablesRight(title, R.drawable.ic_contract_file_mark);
            } else {
                // Passing -1 in place of the file-mark id is the no-appendix case, set explicitly
                // because rows are recycled between items.
                MTextViewUtil.setCompoundDrawablesRight(title, -1);
            }
        } else {
            // A null item blanks every field and the title drawable, so no data from a previously
            // bound item shows through.
            title.setText("");
            status.setText("");
            time.setText("");
            from.setText("");
            MTextViewUtil.setCompoundDrawablesRight(title, -1);

        }


    }
}
