/*
 * Binds a list of Contract items to notice rows by writing each contract's title into
 * notice_contract_title; the position and the rest of the layout are unused.
 */
package com.dorrivik.yunhetong.contract.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.bean.contract.Contract;

import java.util.List;

public class NoticeRecyclerAdapter extends BaseRecyclerAdapter<Contract> {
    public NoticeRecyclerAdapter(Context mContext, List<Contract> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(BaseViewHolder holder, Contract contract, int position) {
        TextView title = (TextView) holder.getView(R.id.notice_contract_title);
        title.setText(contract.getTitle());


    }
}
