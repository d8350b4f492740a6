/*
 * Shows a list of ContractParter rows, each with its toUids and gmtModify text and an optional
 * checkbox, and keeps the checked rows in mSelectUsers. getView binds each row and stores the row
 * position in the checkbox tag. A tap on a row goes to onClick, which flips that row's checkbox.
 * Every checkbox change, whether from a tap or from binding, reaches onCheckedChanged, which uses
 * the tag to find the item and add it to or remove it from mSelectUsers. setShowCheck switches
 * checkboxes and row clicks on or off from the next bind on.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.bean.contract.ContractParter;

import java.util.ArrayList;
import java.util.List;

public class ContractViewingParterListAdapter extends BaseBeanAdatper<ContractParter>
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    //用户存储被选择的item
    public List<ContractParter> mSelectUsers = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so edits by the caller change which rows show as checked.
     */
    public List<ContractParter> getUsers() {
        return mSelectUsers;
    }

    /**
     * Starts false, so checkboxes stay hidden and rows are not clickable until setShowCheck(true).
     */
    private boolean showCheck = false;

    public ContractViewingParterListAdapter(Context context) {
        super(context);
    }

    /**
     * 是否显示复选框
     *
     * @param showCheck
     */
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflaterView(R.layout.item_contractviewing_parter_list);

            holder.tittle = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            // The listener is attached once per inflated view; because views are reused, it finds
            // its row through the position tag set below rather than a captured index.
            holder.checkBox.setOnCheckedChangeListener(this);

            convertView.setTag(holder);
            // This adapter is the row click listener; it acts only while rows are clickable, which
            // happens in check mode.
            convertView.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的视图也要更新位置，否则勾选会落到旧的条目上
        holder.checkBox.setTag(position);

        // A null bean clears both texts so a reused view does not show the previous row's data.
        ContractParter bean = getBaseBeans().get(position);
        if (bean != null) {
            MTextViewUtil.setText(holder.tittle, bean.getToUids());
            MTextViewUtil.setText(holder.time, bean.getGmtModify());
        } else {
            holder.tittle.setText("");
            holder.time.setText("");
        }

        if (showCheck) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Setting the state may fire onCheckedChanged; the tag already holds this position, so
            // the event matches the current bean and, since the state equals contains(bean), the
            // list stays unchanged.
            holder.checkBox.setChecked(mSelectUsers.contains(bean));
            convertView.setClickable(true);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            convertView.setClickable(false);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Looks up the checkbox inside the clicked row and inverts it; the selection list is then
        // updated only through onCheckedChanged.
        if (v == null) return;
        View check = v.findViewById(R.id.checkBox);
        if (check instanceof CheckBox) {
            ((CheckBox) check).setChecked(!((CheckBox) check).isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only an Integer tag (a row position) is acted on; any other tag leaves the selection
        // unchanged.
        Object posObj = buttonView.getTag();
        if (posObj instanceof Integer) {
            // The field is public and can be set to null from outside, so it is rebuilt before
            // use.
            if (mSelectUsers == null) mSelectUsers = new ArrayList<>();
            // Items that are not ContractParter, including null, are ignored.
            Object obj = getItem((Integer) posObj);
            if (obj instanceof ContractParter) {
                if (isChecked) {
                    // The contains check keeps each item in the list at most once even when the
                    // same check event repeats.
                    if (!mSelectUsers.contains(obj)) {
                        mSelectUsers.add((ContractParter) obj);
                    }
                } else {
                    if (mSelectUsers.contains(obj)) {
                        mSelectUsers.remove(obj);
                    }
                }
            }
        }
    }

    public final class ViewHolder {
        public TextView tittle;
        public TextView time;
        public CheckBox checkBox;
    }
}
