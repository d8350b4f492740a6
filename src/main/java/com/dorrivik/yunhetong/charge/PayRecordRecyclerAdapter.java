/*
 * Feeds a list of payment records to a RecyclerView, with one inflated row per record showing
 * name, amount, pay channel and creation time. When an empty view has been supplied and the list
 * is empty, the adapter instead reports a single item of the empty type, whose holder wraps that
 * view without binding. getItemCount, getItemViewType, the ViewHolder constructor and
 * onBindViewHolder all test the same condition, so they agree on when the placeholder is shown.
 */
package com.dorrivik.yunhetong.charge;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.charge.PayRecord;

import java.util.List;

public class PayRecordRecyclerAdapter extends RecyclerView.Adapter<PayRecordRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<PayRecord> mList;
    private LayoutInflater inflater;

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_NORMAL = 1;

    private View mEmptyView;
    /**
     * Refreshes the whole list so that an already empty list switches to showing the placeholder
     * right away.
     */
    public void setEmptyView(View view){
        this.mEmptyView = view;
        notifyDataSetChanged();
    }

    public PayRecordRecyclerAdapter(Context context, List<PayRecord> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list every position maps to the placeholder, and getItemCount makes
        // position 0 the only one.
        if (mEmptyView != null && mList.size() == 0) {
            return TYPE_EMPTY;
        }else{
            return TYPE_NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_EMPTY){
            return new ViewHolder(mEmptyView);
        }else{
            View view = inflater.inflate(R.layout.item_payrecord_list, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_EMPTY){
            return;
        }

        // The amount text is drawn in a font loaded from the app's assets on each bind.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
        holder.textPrice.setTypeface(typeFace);

        PayRecord r = mList.get(position);
        holder.textName.setText(r.getProdName());
        holder.textPrice.setText(r.getAmount());
        holder.textType.setText(r.getPayChannel());
        holder.textTime.setText(r.getGmtCreate());
    }

    @Override
    public int getItemCount() {
        int count = mList.size();
        // For example, 0 records with an empty view gives 1, 0 records without one gives 0, and 3
        // records gives 3.
        if(mEmptyView != null && count == 0){
            ++count;
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.payrecordlist_text_price)
        TextView textPrice;
        @BindView(R.id.payrecordlist_text_name)
        TextView textName;
        @BindView(R.id.payrecordlist_text_type)
        TextView textType;
        @BindView(R.id.payrecordlist_text_time)
        TextView textTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // The placeholder has none of the row ids, so binding is skipped and its TextView
            // fields stay null. onBindViewHolder returns before touching them.
            if(itemView == mEmptyView){
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }

}
