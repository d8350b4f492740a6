/*
 * Lists UserCoupon rows showing the amount converted from pennies by BigDecimalUtil, the name,
 * expiry and code. A round marker is drawn selected on the single row whose position equals
 * selectedPosition. setData and setSelectedPosition only store values, so the caller has to
 * refresh the list before changes appear. getCount, getItem and isEmpty treat a null list as
 * empty, but getView reads the list directly.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.UserCoupon;
import com.dorrivik.yunhetong.common.BigDecimalUtil;

import java.util.List;

public class CouponsListAdapter extends BaseAdapter {

    private static final String TAG = "CouponsListAdapter";

    private LayoutInflater mLayoutInflater;
    private List<UserCoupon> data;
    /**
     * -1 matches no row, so no coupon is marked until a position is set.
     */
    private int selectedPosition = -1;

    /**
     * Stores the reference without copying or notifying the list view.
     */
    public void setData(List<UserCoupon> list) {
        this.data = list;
    }


    public CouponsListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called before setData.
        return data != null ? data.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Reads data.size(), so setData must come first; the chosen row appears marked only after a
     * redraw.
     */
    public void setSelectedPosition(int position) {

        if (position > data.size() || position < 0) {
            selectedPosition = 0;
        }
        selectedPosition = position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; otherwise position must be within the list.
        if (data == null) return null;
        return data.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public boolean isEmpty() {
        // Covers both a missing list and an empty one.
        return data == null || data.size() == 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            //这里是重点，要把每条的样式xml转换成view对象
            convertView = mLayoutInflater.inflate(R.layout.couponselector_list_item, parent, false);

            //然后在了解到adapter在复用我们传递过来的convertView对象，然后在每个scrollview的item中，分别的去设定TextView要显示的内容
            convertView.setTag(holder);
            // The holder was already placed in the tag above; filling its fields afterwards still
            // works because the tag holds the same object.
            holder.coupAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.coupContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.coupDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.coupCode = (TextView) convertView.findViewById(R.id.tv_coup_code);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_check_on);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set a background because a reused view would otherwise keep the marker of
        // the row it showed before.
        if (selectedPosition == position) {
            holder.check.setBackgroundResource(R.drawable.ic_round_select);
        } else {
            holder.check.setBackgroundResource(R.drawable.ic_round);
        }

        // Safe to index because the list view only asks for positions below getCount.
        UserCoupon bean = data.get(position);
        // The amount is stored in pennies and shown in yuan through
        // BigDecimalUtil.getPennyToYuanInt.
        holder.coupAmount.setText(BigDecimalUtil.getPennyToYuanInt(bean.getAmount()));
        holder.coupContent.setText(bean.name);
        holder.coupDate.setText(bean.getExpire());
        holder.coupCode.setText(bean.getCode());
        return convertView;
    }

    public final class ViewHolder {
        public TextView coupAmount;
        public TextView coupContent;
        public TextView coupDate;
        public TextView coupCode;
        public ImageView check;
    }
}
