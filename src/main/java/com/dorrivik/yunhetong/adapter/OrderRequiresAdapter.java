/*
 * Backs a list of order requirements: the caller hands in a list with setRequires, getCount sizes
 * the rows from it, and getView fills a new or recycled row from getItem. A ViewHolder kept in the
 * row's tag means the two TextView lookups happen only when a row is first inflated.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.order.OrderUserRequire;

import java.util.List;

/**
 * 订单需求列表: 每行显示需求内容和提交时间
 */
public class OrderRequiresAdapter extends BaseAdapter {

    private final Context mContext;
    private List<OrderUserRequire> requires;

    public OrderRequiresAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list as is, without copying, and redraws; passing null empties the view
     * because getCount then returns 0.
     */
    public void setRequires(List<OrderUserRequire> requires) {
        this.requires = requires;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 未设置列表时没有行
        return requires != null ? requires.size() : 0;
    }

    @Override
    public OrderUserRequire getItem(int position) {
        // Valid only for 0 <= position < getCount(), the range the list asks for when it calls
        // getView.
        return requires.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // attachToRoot is false because the list adds the row itself; parent is still passed
            // so the layout's params are resolved against it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_requires, parent, false);
            vh.demandView = (TextView) convertView.findViewById(R.id.require);
            vh.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        OrderUserRequire require = getItem(position);
        MTextViewUtil.setText(vh.demandView, require.getDemand());
        MTextViewUtil.setText(vh.timeView, require.getGmtCreateStr());
        return convertView;
    }

    static final class ViewHolder {
        TextView demandView;
        TextView timeView;
    }
}
