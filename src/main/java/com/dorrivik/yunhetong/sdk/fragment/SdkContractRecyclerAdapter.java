/*
 * Binds each SdkContract to a list row. The title, status, sign-off time and app name go into four
 * views found by id, and a null item blanks them.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.sdk.bean.SdkContract;
import com.dorrivik.yunhetong.view.ContractStatusTextView;

import java.util.List;

public class SdkContractRecyclerAdapter extends BaseRecyclerAdapter<SdkContract> {

    /**
     * itemLayoutId must contain title, status, time and from views, with status a
     * ContractStatusTextView, or the casts in onBind fail.
     */
    public SdkContractRecyclerAdapter(Context mContext, List<SdkContract> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(BaseViewHolder holder, SdkContract sdkContract, int position) {
        TextView tittle = (TextView) holder.getView(R.id.title);
        ContractStatusTextView status = (ContractStatusTextView) holder.getView(R.id.status);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView from = (TextView) holder.getView(R.id.from);

        if (sdkContract != null) {
            MTextViewUtil.setText(tittle, sdkContract.getTitle());
            MTextViewUtil.setText(status, sdkContract.getStatus());
            // The status background is the same drawable whatever the status text is.
            status.setBackgroundResource(R.drawable.bg5_contract_item_status10);
            MTextViewUtil.setText(time, sdkContract.getSignOffTime());
            MTextViewUtil.setText(from, sdkContract.getAppName());

        } else {
            // Clearing matters because row views are reused; without it a null item would show the
            // previous row's text.
            tittle.setText("");
            status.setText("");
            time.setText("");
            from.setText("");

        }
    }
}
