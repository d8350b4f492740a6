/*
 * Feeds a RecyclerView that shows one contract's details: a header row at position 0 and one row
 * per sign record after it. All rows read from the single mContractInfoWithSignFlow field, which
 * setListData replaces and setNewTitle edits in place. onCreateViewHolder picks the layout from
 * the view type. onBindViewHolder then sends the header to fillHead and every other row to
 * fillList. Both look up child views by id on each bind, because the holder keeps nothing but its
 * root view.
 */
package com.dorrivik.yunhetong.contract.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.bean.SignRecord;
import com.dorrivik.yunhetong.bean.contract.ContractInfoWithSignFlow;
import com.dorrivik.yunhetong.common.ViewUtil;
import com.dorrivik.yunhetong.enums.ContractColsStatus;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.Calendar;

public class ContractInfoAdapter extends RecyclerView.Adapter<ContractInfoAdapter.ContractInfoViewHolder> {

    public static final String TAG                  = "ContractInfoAdapter";

    /**
     * Shared source for every row. It stays null until setListData receives a non-null value, and
     * while it is null getItemCount returns 0.
     */
    public ContractInfoWithSignFlow mContractInfoWithSignFlow;

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; only position 0 gets Head.
     */
    public static final int         Head            = 1;
    public static final int         List            = 2;

    @Override
    public ContractInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The header layout and the sign-flow item layout are both wrapped in the same plain
        // holder class, so the view type alone decides which layout a row gets.
        if (viewType == Head) {

            View vHead = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_contract_info_fragment_part1, parent, false);

            ContractInfoViewHolder holderHead = new ContractInfoViewHolder(vHead);

            return holderHead;

        } else {

            View vList = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_contract_info_sign_flow_item, parent, false);

            ContractInfoViewHolder holderList = new ContractInfoViewHolder(vList);

            return holderList;

        }


    }

    @Override
    public void onBindViewHolder(ContractInfoViewHolder holder, int position) {
        if (getItemViewType(position) == Head) {
            fillHead(holder.itemView);
        } else {

            fillList(holder.itemView, position);

        }
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return Head;
        }

        return List;
    }

    @Override
    public int getItemCount() {

        // The header counts as one row only when ContractParterModel is set, and each sign record
        // adds one. For example, a model plus three records gives 4, and a null model with three
        // records gives 3.
        int count = 0;

        if (mContractInfoWithSignFlow != null) {
            if (mContractInfoWithSignFlow.ContractParterModel != null) {

                count++;
            }
        }

        if (mContractInfoWithSignFlow != null) {
            if (mContractInfoWithSignFlow.signedRec != null && mContractInfoWithSignFlow.signedRec.size() != 0) {
                count += mContractInfoWithSignFlow.signedRec.size();
            }
        }

        return count;
    }


    /**
     * Sets the creation time whenever data exists. User, combined status, title and the options
     * text are set only when ContractParterModel is present.
     */
    private void fillHead(View ui) {
        if (mContractInfoWithSignFlow != null) {
            MTextViewUtil.setText(ButterKnife.findById(ui, R.id.create_time), mContractInfoWithSignFlow.contractCreateTime);
        }
        if (mContractInfoWithSignFlow != null && mContractInfoWithSignFlow.ContractParterModel != null) {
            MTextViewUtil.setText(ButterKnife.findById(ui, R.id.user), mContractInfoWithSignFlow.ContractParterModel.getUserName());
            // The status reads as the rows status message and the cols status message joined by "
            // - ".
            MTextViewUtil.setText(ButterKnife.findById(ui, R.id.status), mContractInfoWithSignFlow.ContractParterModel.getRowsStatus()
                    .statusMsg + " - " + mContractInfoWithSignFlow.ContractParterModel.getColsStatus().statusMsg);
            MTextViewUtil.setText(ButterKnife.findById(ui, R.id.contract_info_title), mContractInfoWithSignFlow.ContractParterModel.getTitle());
            ContractColsStatus status = mContractInfoWithSignFlow.ContractParterModel.getColsStatusEnmu();
            // Viewing and CompleteViewing put the viewing label in target_tip. The options string
            // goes both to the expandable view and to its inner expandable_text, and whether that
            // string is empty drives target_out's visibility.
            if (ContractColsStatus.Viewing == status || ContractColsStatus.CompleteViewing == status) {

                MTextViewUtil.setText(ButterKnife.findById(ui, R.id.target_tip), "查看人");

                // ExpandableTextView
                ExpandableTextView textView = ButterKnife.findById(ui, R.id.expand_text_view);
                textView.setText(mContractInfoWithSignFlow.ContractParterModel.getOptions());
                ViewUtil.changeVisible(ButterKnife.findById(ui, R.id.target_out),
                        !TextUtils.isEmpty(mContractInfoWithSignFlow.ContractParterModel.getOptions()), 0);
                MTextViewUtil.setText(ButterKnife.findById(ui, R.id.expandable_text), mContractInfoWithSignFlow.ContractParterModel.getOptions());

            }

            // The three signing states repeat the same binding with the signing label. Any other
            // status leaves target_tip and the options views as the inflated or recycled layout
            // had them.
            if (ContractColsStatus.MySigned == status || ContractColsStatus.WaitMySign == status || ContractColsStatus.SignComplete == status) {

                MTextViewUtil.setText(ButterKnife.findById(ui, R.id.target_tip), "签约人");

                // ExpandableTextView
                ExpandableTextView textView = ButterKnife.findById(ui, R.id.expand_text_view);
                textView.setText(mContractInfoWithSignFlow.ContractParterModel.getOptions());
                ViewUtil.changeVisible(ButterKnife.findById(ui, R.id.target_out),
                        !TextUtils.isEmpty(mContractInfoWithSignFlow.ContractParterModel.getOptions()), 0);
                MTextViewUtil.setText(ButterKnife.findById(ui, R.id.expandable_text), mContractInfoWithSignFlow.ContractParterModel.getOptions());

            }

        }
    }

    /**
     * Position 0 is the header, so a list row's record index is position - 1; for position 3 that
     * is signedRec.get(2). The guard skips binding when the index is out of range or the data is
     * missing.
     */
    private void fillList(View ui, int position) {
        int tempP = position - 1;
        if (tempP != -1 && mContractInfoWithSignFlow != null && mContractInfoWithSignFlow.signedRec != null && mContractInfoWithSignFlow.signedRec
                .size() > tempP) {
            SignRecord bean = mContractInfoWithSignFlow.signedRec.get(tempP);
            // The record's Calendar is split into a day string for time and a second string for
            // time2, both formatted by MTimeUtil.
            Calendar calendar = bean.getCalendar();
            String mi = MTimeUtil.getCalendarDay(calendar);
            String second = MTimeUtil.getCalendarMiSecond(calendar);
            MTextViewUtil.setText(ButterKnife.findById(ui, R.id.time), mi);
            MTextViewUtil.setText(ButterKnife.findById(ui, R.id.time2), second);
            // The operation text is set as HTML, unlike the other fields in the row.
            MTextViewUtil.setHtml(ButterKnife.findById(ui, R.id.opt), bean.getOptStr());
            MTextViewUtil.setText(ButterKnife.findById(ui, R.id.optUser), bean.optUser);
            ExpandableTextView textView = ButterKnife.findById(ui, R.id.expand_text_view);
            Lx.d(TAG, " bean.sendUser " + bean.sendUser);
            textView.setText(bean.sendUser);
            ImageView v = ButterKnife.findById(ui, R.id.icon);
            // The icon drawable's resource id is taken from the record itself.
            v.setImageDrawable(v.getContext().getResources().getDrawable(bean.getIcon()));

            ViewUtil.changeVisible(textView, TextUtils.isEmpty(bean.sendUser), View.GONE);


        }
    }

    /**
     * Holds only the root view; child lookups happen in fillHead and fillList.
     */
    public class ContractInfoViewHolder extends RecyclerView.ViewHolder {

        public ContractInfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the new data and refreshes the whole list. A null argument still clears the field but
     * triggers no refresh.
     */
    public void setListData(ContractInfoWithSignFlow csf) {
        mContractInfoWithSignFlow = csf;

        if (mContractInfoWithSignFlow != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Writes a renamed title into the model and redraws only the header at position 0. It does
     * nothing for an empty title, for missing data, or for a title equal to the current one, which
     * avoids needless redraws.
     */
    public void setNewTitle(String newTitle) {
        if (!TextUtils.isEmpty(newTitle) && mContractInfoWithSignFlow != null && mContractInfoWithSignFlow.ContractParterModel != null && !newTitle
                .equals(mContractInfoWithSignFlow.ContractParterModel.getTitle())) {
            mContractInfoWithSignFlow.ContractParterModel.setTitle(newTitle);
            notifyItemChanged(0);
        }
    }


}
