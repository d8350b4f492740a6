/*
 * Binds each message row: the creation time as text, the content rendered as HTML, and a 详情 link
 * shown only when the message can open a contract or an order, hidden with GONE otherwise so it
 * takes no space.
 */
package com.dorrivik.yunhetong.msg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;

import java.util.List;

public class MyMsgAdapter extends BaseRecyclerAdapter<ContractMessages> {

    public MyMsgAdapter(Context mContext, List<ContractMessages> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }


    @Override
    public void onBind(BaseViewHolder holder, ContractMessages contractMessages, int position) {
        TextView link = (TextView) holder.getView(R.id.link);
        TextView msg = (TextView) holder.getView(R.id.msg);
        TextView time = (TextView) holder.getView(R.id.time);
        MTextViewUtil.setText(time,contractMessages.getGmtCreate());
        MTextViewUtil.setHtml(msg,contractMessages.getMessageContent());
        // Both branches set visibility because recycled holders keep the previous row's state.
        if (contractMessages.canGotoContract()|| contractMessages.canGotoOrder() ) {
            MTextViewUtil.setText(link, "详情");
            link.setVisibility(View.VISIBLE);
        } else {
            link.setVisibility(View.GONE);
        }

    }


}
