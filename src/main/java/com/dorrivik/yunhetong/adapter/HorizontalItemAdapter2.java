package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.view.HorizontalItemView;

/**
 * 我的订单的分类标签, 顺序与订单列表的页面一致: 全部, 然后状态 1 到 5
 */
public class HorizontalItemAdapter2 extends HorizontalItemView.TabAdapter {

    private static final OrderStatus[] TABS = {
            null, OrderStatus.USER_ORDER_STATUS_1, OrderStatus.USER_ORDER_STATUS_2,
            OrderStatus.USER_ORDER_STATUS_3, OrderStatus.USER_ORDER_STATUS_4, OrderStatus.USER_ORDER_STATUS_5};

    private final Context mContext;

    public HorizontalItemAdapter2(Context context) {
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
