/*
 * Adapts a list of ContractParter to a RecyclerView, with an optional header view, footer view and
 * empty placeholder around the rows. getItemCount adds one slot for each extra view present,
 * counting the placeholder only while the list is empty, and getItemViewType maps positions to the
 * four types. onCreateViewHolder wraps the supplied view or inflates item_contract_list, and
 * onBindViewHolder fills normal rows only. getRealPosition removes the header offset, and each
 * row's list index is stored on its button so clicks report list indices to OnItemClickListener.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;

import java.util.List;

public class ContractListRecyclerAdapter extends RecyclerView.Adapter<ContractListRecyclerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * View type ids returned by getItemViewType and received by onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的
    public static final int TYPE_EMPTY = 2;  //说明是带有错误提示信息的
    public static final int TYPE_FOOTER = 3;  //说明是带有Footer的
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes made to this list show only after a notify call.
     */
    private List<ContractParter> mList;
    private View mHeaderView;
    private View mEmptyView;
    private View mFooterView;
    private OnItemClickListener listener;

    public ContractListRecyclerAdapter(Context context, List<ContractParter> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        mList = list;
    }

    /**
     * The notify reports position 0 as new so the RecyclerView shows the header at the top.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * mFooterView is set first, so getItemCount() - 1 is already the footer's position. Example:
     * five rows and a header give a count of 7, so position 6 is reported inserted.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * notifyDataSetChanged is used because the placeholder adds or removes a slot only while the
     * list is empty.
     */
    public void setEmptyView(View view) {
        mEmptyView = view;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    @Override
    public int getItemViewType(int position) {
        // Order matters. The header is checked first, so position 0 stays the header even with an
        // empty list. While the empty view shows, every other position except the footer's is
        // typed empty. Example: header, empty view, empty list gives count 2, with 0 as header
        // and 1 as empty.
        if (position == 0 && mHeaderView != null) return TYPE_HEADER;
        // The footer test comes before the empty test so the last slot stays the footer. Example
        // with no header, an empty view, a footer and an empty list: the count is 2, position 0 is
        // empty and position 1 is the footer.
        if (mFooterView != null && position == (getItemCount() - 1))
            return TYPE_FOOTER;
        if (mEmptyView != null && mList.size() == 0) return TYPE_EMPTY;
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header, empty and footer holders wrap the very View objects passed to the setters rather
        // than new inflations.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (viewType == TYPE_EMPTY) {
            return new ViewHolder(mEmptyView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }

        // Inflated with attachToRoot false so layout params come from the parent without adding
        // the view to it.
        View view = inflater.inflate(R.layout.item_contract_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //头部、空视图和底部不绑定数据
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // The index into mList is the holder's layout position minus the header. Example: with a
        // header, position 3 gives mList index 2. The footer comes after the rows and the empty
        // slot never appears with rows, so neither needs an offset.
        int pos = getRealPosition(holder);
        final ContractParter contractParter = mList.get(pos);
        // The list index stored here is what the click listener later reports.
        holder.itemBtn.setTag(pos);

        MTextViewUtil.setText(holder.titleTxt, contractParter.getTitle());
        MTextViewUtil.setText(holder.fromTxt, contractParter.getUserName());
        MTextViewUtil.setText(holder.dateTxt, contractParter.getGmtModify2Y());
        // Rows whose getRowsStatus().index is 3 or less show a colored status text; higher ones
        // hide the text and show a status icon instead.
        if (contractParter.getRowsStatus().index <= 3) {

            holder.stateTxt.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
            MTextViewUtil.setText(holder.stateTxt, contractParter.getColsStatus().statusMsg);
            // The text color is picked by getColsStatus().status, and several codes share one
            // color.
            switch (contractParter.getColsStatus().status) {
                case 21:
                    holder.stateTxt.setTextColor(mContext.getResources().getColor(R.color.color_fea45b));
                    break;
                case 20:
                    holder.stateTxt.setTextColor(mContext.getResources().getColor(R.color.color_fea45b));
                    break;
                case 2:
                case 3:
                    holder.stateTxt.setTextColor(mContext.getResources().getColor(R.color.color_a1ba6d));
                    break;
                case 4:
                    holder.stateTxt.setTextColor(mContext.getResources().getColor(R.color.color_ff7877));
                    break;
                case 5:
                    holder.stateTxt.setTextColor(mContext.getResources().getColor(R.color.color_fea45b));
                    break;
                case 10:
                    holder.stateTxt.setTextColor(mContext.getResources().getColor(R.color.color_81c784));
                    break;
                case 0:
                    holder.stateTxt.setTextColor(mContext.getResources().getColor(R.color.color_79b3fb));
                    break;
            }
        } else {
            holder.stateTxt.setVisibility(View.GONE);
            holder.stateImg.setVisibility(View.VISIBLE);
            // One drawable for each listed status code.
            switch (contractParter.getColsStatus().status) {
                case 30:
                    holder.stateImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic6_contract_item_status30));
                    break;
                case 31:
                    holder.stateImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic6_contract_item_status31));
                    break;
                case 32:
                    holder.stateImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic6_contract_item_status32));
                    break;
                case 33:
                    holder.stateImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic6_contract_item_status33));
                    break;
                case 40:
                    holder.stateImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic6_contract_item_status40));
                    break;
                case 41:
                    holder.stateImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic6_contract_item_status41));
                    break;
                case 42:
                    holder.stateImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic6_contract_item_status42));
                    break;
            }
        }
        // The attachment icon is shown or hidden on every bind, so a recycled holder does not keep
        // the previous row's state.
        if (contractParter.hasAppendix()) {
            holder.attacheImg.setVisibility(View.VISIBLE);
        } else {
            holder.attacheImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: an empty list with an empty view, a header and a footer gives 0+1+1+1 = 3. Five
        // rows with the same views give 7, since the placeholder is counted only for an empty
        // list.
        int itemCount = mList.size();
        if (mEmptyView != null && itemCount == 0) {
            itemCount++;
        }
        if (mHeaderView != null) {
            itemCount++;
        }
        if (mFooterView != null) {
            itemCount++;
        }
        return itemCount;
    }

    /**
     * Only the header shifts positions.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTxt;
        TextView fromTxt;
        TextView dateTxt;
        TextView stateTxt;
        AppCompatImageView stateImg;
        AppCompatImageView attacheImg;
        RelativeLayout itemBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            // The three special views are matched by identity and skip the child lookups; their
            // fields stay null, which is fine because onBindViewHolder returns early for those
            // types.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mEmptyView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            titleTxt = (TextView) itemView.findViewById(R.id.item_main_title);
            fromTxt = (TextView) itemView.findViewById(R.id.item_main_from);
            dateTxt = (TextView) itemView.findViewById(R.id.item_main_date);
            stateTxt = (TextView) itemView.findViewById(R.id.item_main_state);
            itemBtn = (RelativeLayout) itemView.findViewById(R.id.item_main_btn);
            stateImg = (AppCompatImageView) itemView.findViewById(R.id.item_main_icstate);
            attacheImg = (AppCompatImageView) itemView.findViewById(R.id.item_main_attache);

            // One listener per holder. It reads the tag at click time, so it reports the index of
            // the row last bound to this holder, and does nothing before the first bind or while
            // no listener is set.
            itemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && itemBtn.getTag() != null) {
                        listener.onItemClick((Integer) itemBtn.getTag());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * May be set at any time, because existing holders read this field on each click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
