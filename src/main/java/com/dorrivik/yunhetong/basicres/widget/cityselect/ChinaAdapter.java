/*
 * Backs a list of China records. setDate swaps in a list and notifies observers, and getView shows
 * each record's Name in the platform's one-line list item, reusing recycled rows.
 */
package com.dorrivik.yunhetong.basicres.widget.cityselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区列表, 每行显示名称
 */
public class ChinaAdapter extends BaseAdapter {

    private final Context mContext;
    private List<China> mDatas = new ArrayList<>();

    public ChinaAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list becomes an empty one so getCount never throws. A non-null list is kept as given,
     * not copied, so the caller's later edits change what the adapter shows.
     */
    public void setDate(List<China> datas) {
        mDatas = datas == null ? new ArrayList<China>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public China getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The record's Id serves as the row id.
        return getItem(position).Id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. The parent supplies layout params, but
        // attach is false because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).Name);
        return convertView;
    }
}
