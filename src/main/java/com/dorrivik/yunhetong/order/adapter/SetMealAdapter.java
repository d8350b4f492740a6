/*
 * ListView adapter for package products, fed through setmProducts. getView reuses rows through a
 * ViewHolder kept in the view tag. Each row has a priced part (name and price) and a header part
 * (icon and description), and the position alone decides which part is visible.
 */
package com.dorrivik.yunhetong.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.common.BigDecimalUtil;

import java.util.List;

public class SetMealAdapter extends BaseAdapter {

    public Context mContext;
    public SetMealAdapter(Context context) {
        mContext = context;
    }

    /**
     * May be null until setmProducts is called; getCount then reports 0, so getView is not
     * reached.
     */
    List<ProductDetail> mProducts;

    public void setmProducts(List<ProductDetail> mProducts) {
        this.mProducts = mProducts;
    }

    @Override
    public int getCount() {
        return mProducts != null ? mProducts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so the product can only be reached through the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ly_setmeal_list_item,parent,false);
            viewHolder.setMealTitle = (TextView)convertView.findViewById(R.id.setmeal_title);
            viewHolder.setMealPrice = (TextView)convertView.findViewById(R.id.setmeal_price);
            viewHolder.rl_layout = (RelativeLayout)convertView.findViewById(R.id.rl_law_item);
            viewHolder.ll_layout = (LinearLayout)convertView.findViewById(R.id.ll_lawyer_service);
            viewHolder.iv_type  = (ImageView)convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_lawser_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Read for every position, although the header rows at positions 0 and 3 do not use it.
        ProductDetail bean = mProducts.get(position);

        // Headers are tied to fixed positions. With six products, rows 0 and 3 show the "律师审查" and
        // "律师代写" headers, and rows 1, 2, 4 and 5 show name and price, so the list has to leave
        // those two slots for headers.
        if ( position == 0 ) {
            viewHolder.rl_layout.setVisibility(View.GONE);
            viewHolder.ll_layout.setVisibility(View.VISIBLE);
            viewHolder.iv_type.setImageResource(R.drawable.ic5_order_lawyer_check);
            viewHolder.tv_desc.setText("律师审查");
        } else  if( position == 3){
            viewHolder.iv_type.setImageResource(R.drawable.ic5_order_lawyer_write);
            viewHolder.rl_layout.setVisibility(View.GONE);
            viewHolder.ll_layout.setVisibility(View.VISIBLE);
            viewHolder.tv_desc.setText("律师代写");
        } else {
            // Both visibilities are set in every branch because a recycled view may come from
            // either a header row or a priced row.
            viewHolder.rl_layout.setVisibility(View.VISIBLE);
            viewHolder.ll_layout.setVisibility(View.GONE);
            viewHolder.setMealTitle.setText(bean.name);
            // The price goes through BigDecimalUtil.getPennyToYuanInt and is shown with "￥ "
            // before it and "/份" after it.
            viewHolder.setMealPrice.setText("￥ " + BigDecimalUtil.getPennyToYuanInt(bean.price) + "/份");
        }

        return convertView;
    }



    public final class ViewHolder {
        public TextView setMealTitle;
        public TextView setMealPrice;
        public RelativeLayout rl_layout;
        public LinearLayout ll_layout;
        public ImageView iv_type;
        public TextView tv_desc;
    }


}
