/*
 * Binds contract message tasks to notice rows. Title and push time are always set, and the message
 * status picks between a red dot and a status label.
 */
package com.dorrivik.yunhetong.contract.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;

import java.util.List;

public class ContractNoticeRecyclerAdapter extends BaseRecyclerAdapter<ContractMsgTask> {
    public ContractNoticeRecyclerAdapter(Context mContext, List<ContractMsgTask> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(BaseViewHolder holder, final ContractMsgTask contractMsgTask, final int position) {
        TextView notice_title = (TextView) holder.getView(R.id.notice_title);
        TextView notice_state = (TextView) holder.getView(R.id.notice_status);
        TextView notice_time = (TextView) holder.getView(R.id.notice_time);
        ImageView redPoint = (ImageView) holder.getView(R.id.red_point);
        notice_title.setText(contractMsgTask.getMsgTitle());
        notice_time.setText(contractMsgTask.getMsgPushTimeStr());

       // Status 1 hides the red dot with INVISIBLE, which keeps its layout space, and shows the
       // fixed status text. Any other value shows the dot and removes the status label with GONE.
       // Both branches set both views because rows are recycled.
       if( contractMsgTask.getMsgStatus()==1){
           redPoint.setVisibility(View.INVISIBLE);
           notice_state.setVisibility(View.VISIBLE);
           notice_state.setText("已提醒");
       }else{
           redPoint.setVisibility(View.VISIBLE);
           notice_state.setVisibility(View.GONE);
       }



    }
}
