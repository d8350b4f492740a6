package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.view.HorizontalItemView;

/**
 * 律师订单的分类标签, 顺序与订单列表的页面一致: 全部, 然后状态 0 到 4
 */
public class HorizontalItemAdapter3 extends HorizontalItemView.TabAdapter {

    private static final LawOrderStatus[] TABS = {
            null, LawOrderStatus.LAWYER_ORDER_STATUS_0, LawOrderStatus.LAWYER_ORDER_STATUS_1,
            LawOrderStatus.LAWYER_ORDER_STATUS_2, LawOrderStatus.LAWYER_ORDER_STATUS_3,
            LawOrderStatus.LAWYER_ORDER_STATUS_4};

    private final Context mContext;

    public HorizontalItemAdapter3(Context context) {
        mContext = context;
    }

    @Override
    public TextView getTabView(int position) {
        TextView tv = new TextView(mContext);
        tv.setText(TABS[position] == null ? "全部" : TABS[position].statusName);
        return tv;
    }

    @Override
    public int getCount() {
        return TABS.length;
    }
}
