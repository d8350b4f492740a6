/*
 * Binds a list of ContractParter items by writing each one's title into the row's title view;
 * nothing else in the row layout is touched.
 */
package com.dorrivik.yunhetong.contract.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;

import java.util.List;

public class ContractViewRecyclerAdapter extends BaseRecyclerAdapter<ContractParter> {


    public ContractViewRecyclerAdapter(Context mContext, List<ContractParter> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(BaseViewHolder holder, ContractParter contractParter, int position) {

        // A null item leaves the row's title as it was.
        if (contractParter != null) {
            TextView title = (TextView) holder.getView(R.id.title);
            MTextViewUtil.setText(title, contractParter.getTitle());
        }

    }
}
