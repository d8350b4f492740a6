/*
 * Binds one YunCoinBill row per list position: only the first row shows the tops header, every row
 * shows the balance held by UserManager, and each row shows a signed amount, its creation time and
 * its source.
 */
package com.dorrivik.yunhetong.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.YunCoinBill;
import com.dorrivik.yunhetong.common.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.List;

public class YunBillRecyclerAdapter extends BaseRecyclerAdapter<YunCoinBill> {

    public YunBillRecyclerAdapter(Context mContext, List<YunCoinBill> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(final BaseViewHolder holder, final YunCoinBill yunCoinBill, int position) {
        TextView amount = holder.getView(R.id.amount);
        TextView gmtCreate = holder.getView(R.id.gmtCreate);
        TextView source = holder.getView(R.id.source);

        LinearLayout tops = holder.getView(R.id.tops);
        View items = holder.getView(R.id.items);

        TextView account = holder.getView(R.id.account);

        // Only position 0 shows the tops block, so the list gets a single header above the first
        // bill; items is made visible on every row either way.
        if (position == 0) {
            tops.setVisibility(View.VISIBLE);
            items.setVisibility(View.VISIBLE);
        } else {
            tops.setVisibility(View.GONE);
            items.setVisibility(View.VISIBLE);
        }

        // The balance comes from UserManager on each bind, not from the bill. When it is null,
        // setText is skipped and a reused row keeps whatever account text it had.
        BigDecimal blance = UserManager.getYunCoinBalance();
        if (blance != null)
            MTextViewUtil.setText(account, BigDecimalUtil.getPennyToYuanInt(blance));

        // The bill is read from mList by position. A paid bill gets a minus prefix and any other
        // bill a plus, so isPay() true gives "-" before the converted amount.
        YunCoinBill bean = mList.get(position);
        MTextViewUtil.setText(amount, (bean.isPay() ? "-" : "+") + BigDecimalUtil.getPennyToYuanInt(bean.getAmount()));

        MTextViewUtil.setText(gmtCreate, bean.getGmtCreate());
        MTextViewUtil.setText(source, bean.getSource());

    }


}
