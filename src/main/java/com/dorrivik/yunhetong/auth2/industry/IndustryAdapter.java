/*
 * Lists industries from Industry.getAll, one built-in simple_list_item_1 row per industry showing
 * its name. The list is loaded once in the constructor and held in a final field; no method here
 * changes it.
 */
package com.dorrivik.yunhetong.auth2.industry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表：数据来自 assets 中的 industry.json，每行显示行业名称
 */
public class IndustryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Industry> mIndustries;

    public IndustryAdapter(Context context) {
        mContext = context;
        List<Industry> all = Industry.getAll(context);
        // 读取失败时显示空列表
        mIndustries = all != null ? all : new ArrayList<Industry>();
    }

    @Override
    public int getCount() {
        return mIndustries.size();
    }

    @Override
    public Industry getItem(int position) {
        return mIndustries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in layout has a TextView with id text1, which each row fills with the
            // industry name.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return convertView;
    }
}
