/*
 * Lists the parties viewing a contract, showing each one's recipient ids and modify time, and can
 * let the user tick rows to build a selection. The selection lives in mSelectUsers. This adapter
 * keeps it in sync by acting as the listener for every row's checkbox, and finds each row's item
 * through the position stored in the checkbox tag. setShowCheck toggles selection mode, and
 * removemBeans drops items from the shown list.
 */
package com.dorrivik.yunhetong.contract.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;

import java.util.ArrayList;
import java.util.List;

public class ContractViewingParterRecyclerAdapter extends BaseRecyclerAdapter<ContractParter> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selected items, matched with equals through contains and remove. getUsers returns this same
     * list rather than a copy, so callers see later changes.
     */
    public List<ContractParter> mSelectUsers = new ArrayList<>();

    public List<ContractParter> getUsers() {
        return mSelectUsers;
    }

    private boolean showCheck = false;

    public ContractViewingParterRecyclerAdapter(Context mContext, List<ContractParter> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);

    }

    /**
     * Removes the given items from the displayed list and refreshes; mSelectUsers is not changed
     * here.
     */
    public void removemBeans(List<ContractParter> list) {
        mList.removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows pick it up the next time they are bound.
     */
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    @Override
    public void onBind(BaseViewHolder holder, ContractParter contractParter, int position) {
        TextView tittle = (TextView) holder.getView(R.id.title);
        TextView time = (TextView) holder.getView(R.id.time);

        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);
        // The tag is set before the listener is attached, so onCheckedChanged reads this row's
        // current position and not one left from a previous bind.
        checkBox.setTag(position);
        checkBox.setOnCheckedChangeListener(this);
        if (contractParter != null) {
            MTextViewUtil.setText(tittle, contractParter.getToUids());
            MTextViewUtil.setText(time, contractParter.getGmtModify());
        } else {
            tittle.setText("");
            time.setText("");
        }


        if (showCheck) {
            checkBox.setVisibility(View.VISIBLE);
            // setChecked may fire onCheckedChanged, but the checked state matches current
            // membership, so the callback neither adds nor removes. A contained item gives true
            // and add is skipped; an absent item gives false and remove is skipped.
            checkBox.setChecked(mSelectUsers.contains(contractParter));
            holder.itemView.setClickable(true);
        } else {
            checkBox.setVisibility(View.GONE);
            holder.itemView.setClickable(false);
        }


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Non-Integer tags are ignored. An Integer tag indexes mList to find the item, and the
        // contains checks keep duplicates out of the selection.
        Object posObj = buttonView.getTag();
        if (posObj instanceof Integer) {
            if (mSelectUsers == null) {
                mSelectUsers = new ArrayList<>();
            }
            ContractParter obj = mList.get((int) posObj);
            if (obj != null) {
                if (isChecked) {
                    if (!mSelectUsers.contains(obj)) {
                        mSelectUsers.add(obj);
                    }
                } else {
                    if (mSelectUsers.contains(obj)) {
                        mSelectUsers.remove(obj);
                    }
                }
            }
        }
    }

    public boolean isEmpty() {
        return mList == null || mList.size() == 0;
    }

}
