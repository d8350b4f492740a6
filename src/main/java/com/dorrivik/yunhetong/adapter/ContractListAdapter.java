/*
 * Binds ContractParter beans to list rows using the holder pattern. A new row inflates
 * item_mycontractlist and caches its four child views in a ViewHolder stored as the row's tag, and
 * a recycled row reuses them. Each row shows the title, status text and styling, modification
 * time, user name and an attachment mark.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.view.ContractStatusTextView;

public class ContractListAdapter extends BaseBeanAdatper<ContractParter> {


    public ContractListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // convertView is null only for a fresh row; a recycled one already carries its ViewHolder
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflaterView(R.layout.item_mycontractlist);
            holder.tittle = (TextView) convertView.findViewById(R.id.title);
            holder.status = (ContractStatusTextView) convertView.findViewById(R.id.status);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.from = (TextView) convertView.findViewById(R.id.from);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContractParter bean = getBaseBeans().get(position);
        // A null bean clears every field and the mark, because a recycled row would otherwise keep
        // the previous row's content.
        if (bean != null) {
            MTextViewUtil.setText(holder.tittle, bean.getTitle());
            MTextViewUtil.setText(holder.status, bean.getColsStatus().statusMsg);
            // The status text comes from getColsStatus while the styling comes from
            // getColsStatusEnmu, so each bind sets both.
            holder.status.setStatus(bean.getColsStatusEnmu());
            MTextViewUtil.setText(holder.time, bean.getGmtModify2Y());
            MTextViewUtil.setText(holder.from, bean.getUserName());
            // The right drawable is set on every bind for the same recycling reason; -1 is what
            // both clearing branches pass in place of a drawable id.
            if (bean.hasAppendix()) {
                MTextViewUtil.setCompoundDrawablesRight(holder.tittle, R.drawable.ic_contract_file_mark);
            } else {
                MTextViewUtil.setCompoundDrawablesRight(holder.tittle, -1);
            }
        } else {
            holder.tittle.setText("");
            holder.status.setText("");
            holder.time.setText("");
            holder.from.setText("");
            MTextViewUtil.setCompoundDrawablesRight(holder.tittle, -1);
        }

        return convertView;
    }

    /**
     * Child views of one row, looked up once and stored as the row's tag.
     */
    public final class ViewHolder {
        public TextView tittle;
        public ContractStatusTextView status;
        public TextView time;
        public TextView from;
    }
}
