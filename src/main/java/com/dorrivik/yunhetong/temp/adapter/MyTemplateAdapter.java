/*
 * Shows a list of ContractTemp items in a recycler list, displaying each template's name in its
 * row's title view. List storage and view holder handling come from BaseRecyclerAdapter.
 */
package com.dorrivik.yunhetong.temp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;

import java.util.List;

/**
 * 合同模板列表适配器
 */
public class MyTemplateAdapter extends BaseRecyclerAdapter<ContractTemp> {

    public MyTemplateAdapter(Context mContext, List<ContractTemp> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(BaseViewHolder holder, ContractTemp contractTemp, int position) {
        // position is not used; only the item's name is shown.
        TextView title = holder.getView(R.id.title);
        title.setText(contractTemp.getName());
    }
}
