package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.view.HorizontalItemView;

/**
 * 合同列表的分类标签, 顺序与合同列表的页面一致: 全部、起草中、需要我的签名、等待他人的签名、已完成、已作废
 */
public class HorizontalItemAdapter extends HorizontalItemView.TabAdapter {

    private static final ContractRowStatus[] TABS = {
            ContractRowStatus.AllStatus, ContractRowStatus.Editing, ContractRowStatus.WaitForMySign,
            ContractRowStatus.WaitForOtherSign, ContractRowStatus.Complete, ContractRowStatus.Canceled};

    private final Context mContext;

    public HorizontalItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public TextView getTabView(int position) {
        TextView tv = new TextView(mContext);
        tv.setText(TABS[position].statusMsg);
        return tv;
    }

    @Override
    public int getCount() {
        return TABS.length;
    }
}
