/*
 * Lists ProductDetail rows showing the name, an "x" count and the promotion price string.
 * setProductDetLists ignores null or empty input, so the rows already shown stay. It also does not
 * refresh the list view. Count, item and emptiness checks treat a missing list as empty.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.order.ProductDetail;

import java.util.List;

public class ProductOrderAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;
    /**
     * Stays null until a non-empty list is given; getView reads it only for positions within
     * getCount.
     */
    private List<ProductDetail> Data;

    public void setProductDetLists(List<ProductDetail> prodList) {
        // A null or empty list leaves the previous data in place, so this method cannot clear the
        // rows.
        if (prodList == null || prodList.size() == 0) return;
        Data = prodList;
    }


    public ProductOrderAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list gives zero rows.
        return Data != null ? Data.size() : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns null when no list is set.
        if (Data == null) return null;
        return Data.get(position);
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
        return Data == null || Data.size() == 0;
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
            convertView = mLayoutInflater.inflate(R.layout.product_order_list_item, parent, false);

            //然后在了解到adapter在复用我们传递过来的convertView对象，然后在每个scrollview的item中，分别的去设定TextView要显示的内容
            convertView.setTag(holder);
            // The tag was set before these lookups; that still works because it holds the same
            // holder object.
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position comes from the list view and is below getCount, so the index is in range.
        ProductDetail bean = Data.get(position);
        holder.title.setText(bean.name);
        // An amount of 3 shows as "x 3".
        holder.count.setText("x " + bean.amount);
        holder.price.setText(bean.getPromotionPriceStr());

        return convertView;
    }

    public final class ViewHolder {
        public TextView title;
        public TextView price;
        public TextView count;
    }

}
