/*
 * Shows sign records in a list: setData swaps in the caller's list and redraws, and getView fills
 * a reused or newly inflated row from getItem. No holder is cached, so each bind looks every child
 * view up again by id. Every field is written on each bind, so a recycled row never keeps a
 * previous record's text, visibility or icon.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.bean.SignRecord;
import com.dorrivik.yunhetong.common.ViewUtil;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.Calendar;
import java.util.List;

/**
 * 合同签署流程列表: 每行一条签署记录 (时间、操作、操作人、发送对象), 行布局同 ContractInfoAdapter 的记录行
 */
public class SignFlowAdapter extends BaseAdapter {

    private final Context mContext;
    private List<SignRecord> mData;

    public SignFlowAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SignRecord> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SignRecord getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ly_contract_info_sign_flow_item, parent, false);
        }
        SignRecord bean = getItem(position);
        // One Calendar feeds both time fields: time gets the day and time2 the finer time, each
        // formatted by MTimeUtil.
        Calendar calendar = bean.getCalendar();
        MTextViewUtil.setText(ButterKnife.findById(convertView, R.id.time), MTimeUtil.getCalendarDay(calendar));
        MTextViewUtil.setText(ButterKnife.findById(convertView, R.id.time2), MTimeUtil.getCalendarMiSecond(calendar));
        // The operation text is set as HTML, unlike the plain-text fields around it.
        MTextViewUtil.setHtml(ButterKnife.findById(convertView, R.id.opt), bean.getOptStr());
        MTextViewUtil.setText(ButterKnife.findById(convertView, R.id.optUser), bean.optUser);
        ExpandableTextView textView = ButterKnife.findById(convertView, R.id.expand_text_view);
        textView.setText(bean.sendUser);
        // The text is set before the visibility call, so a reused row that is shown again already
        // holds this record's recipient.
        ViewUtil.changeVisible(textView, TextUtils.isEmpty(bean.sendUser), View.GONE);
        ImageView icon = ButterKnife.findById(convertView, R.id.icon);
        // getIcon 返回 drawable 资源 id
        icon.setImageResource(bean.getIcon());
        return convertView;
    }
}
