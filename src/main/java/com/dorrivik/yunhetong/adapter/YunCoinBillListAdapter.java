/*
 * Shows a header row with the current balance from UserManager, followed by one row per
 * YunCoinBill. Each row inflates one layout holding both a tops section and an items section.
 * getView shows one section and hides the other by position. Row 0 is the header, and row n shows
 * bean n-1.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.bean.YunCoinBill;
import com.dorrivik.yunhetong.common.BigDecimalUtil;

import java.math.BigDecimal;

public class YunCoinBillListAdapter extends BaseBeanAdatper<YunCoinBill> {

    public YunCoinBillListAdapter(Context context) {
        super(context);
    }

    /**
     * One extra row is added for the header, so 5 bills give 6 rows; with no bills, or a null
     * list, there are no rows and no header.
     */
    public int getCount() {
        if(mBaseBeans!=null&&mBaseBeans.size()>0) {
            return mBaseBeans.size() + 1;
        } else {
            return 0;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // The same layout serves header and bill rows, so any reused view can be switched by
            // visibility alone.
            convertView = getInflaterView(R.layout.yuncoinbill_list_item);

            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.gmtCreate = (TextView) convertView.findViewById(R.id.gmtCreate);
            holder.source = (TextView) convertView.findViewById(R.id.source);
            holder.tops = convertView.findViewById(R.id.tops);
            holder.items = convertView.findViewById(R.id.items);
            holder.account = (TextView) convertView.findViewById(R.id.account);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is always the balance header.
        if (position == 0) {
            holder.tops.setVisibility(View.VISIBLE);
            holder.items.setVisibility(View.GONE);
            BigDecimal balance = UserManager.getYunCoinBalance();
            // When the balance is null the account text is not written and keeps whatever the view
            // held.
            if (balance != null) {
                MTextViewUtil.setText(holder.account, BigDecimalUtil.getPennyToYuanInt(balance));
            }
        } else {
            holder.tops.setVisibility(View.GONE);
            holder.items.setVisibility(View.VISIBLE);
            // Bill rows are shifted by one for the header, so position 1 reads bean 0.
            YunCoinBill bean = getBaseBeans().get(position - 1);
            // Payments get a "-" sign and other entries a "+", in front of the penny amount
            // converted by BigDecimalUtil.
            MTextViewUtil.setText(holder.amount, (bean.isPay() ? "-" : "+") + BigDecimalUtil.getPennyToYuanInt(bean.getAmount()));
            MTextViewUtil.setText(holder.gmtCreate, bean.getGmtCreate());
            MTextViewUtil.setText(holder.source, bean.getSource());
        }
        return convertView;
    }

    /**
     * Holds views for both sections, because any reused row may be shown as either header or bill.
     */
    public static class ViewHolder {
        public View tops;
        public View items;
        public TextView account;
        public TextView amount;
        public TextView gmtCreate;
        public TextView source;
        public TextView count;
    }
}
