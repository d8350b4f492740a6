/*
 * Feeds a Spinner with Question items and shows each item's content text. The closed view and the
 * drop-down rows use two different layouts. Both layouts hold a TextView with the id
 * changecardtype, so one ViewHolder type serves both. setmQuestions swaps the list and notifies
 * the Spinner at once.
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
import com.dorrivik.yunhetong.bean.Question;

import java.util.List;

public class SecurityQuestAdapter extends BaseAdapter {
    private Context mContext;


    /**
     * Package-private and kept by reference; null means no entries.
     */
    List<Question> mQuestions;

    public void setmQuestions(List<Question> mQuestions) {
        this.mQuestions = mQuestions;
        // Notifying here makes the Spinner redraw with the new questions right away.
        notifyDataSetChanged();
    }

    public SecurityQuestAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mQuestions != null ? mQuestions.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Returns null when no list is set.
        if (mQuestions == null) return null;
        Question q = mQuestions.get(pos);
        return q;
    }

    @Override
    public long getItemId(int pos) {
        // Every entry reports id 0, so entries can be told apart only by position.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Layout for the collapsed Spinner display.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ly_changecardtype_spinner, parent, false);
            holder.mTitle = (TextView) convertView.findViewById(R.id.changecardtype);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Question q = mQuestions.get(pos);
        // MTextViewUtil writes the question content into the title.
        MTextViewUtil.setText(holder.mTitle, q.content);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View view,
                                ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The drop-down rows use their own layout, but with the same text view id, so binding
            // matches getView.
            view = LayoutInflater.from(mContext).inflate(R.layout.ly_changecardtype_spinner_drop_item, parent, false);
            holder.mTitle = (TextView) view.findViewById(R.id.changecardtype);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Question q = mQuestions.get(position);
        MTextViewUtil.setText(holder.mTitle, q.content);
        return view;
    }

    /**
     * Static, so it holds no reference to an adapter instance.
     */
    public final static class ViewHolder {
        public TextView mTitle;
    }
}
