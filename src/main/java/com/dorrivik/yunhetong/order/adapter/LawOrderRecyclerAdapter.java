/*
 * Binds LawOrder items into a recycler list for LawOrderListFragment. onBind fills the title,
 * order id, status name and contract title, always shows "共1项服务", and picks the icon from the
 * order name. It leaves the two action buttons to the fragment, which is both their click listener
 * and, through setLawOrderOpt, what sets them up for each order.
 */
package com.dorrivik.yunhetong.order.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.bean.order.LawOrder;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.order.fragment.LawOrderListFragment;

import java.util.List;

public class LawOrderRecyclerAdapter extends BaseRecyclerAdapter<LawOrder> {
    /**
     * Must implement View.OnClickListener, since it is set as the listener of both action views on
     * every row.
     */
    private LawOrderListFragment fg;
    public LawOrderRecyclerAdapter(Context mContext, LawOrderListFragment fragment,List<LawOrder> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
        this.fg = fragment;
    }

    @Override
    public void onBind(BaseViewHolder holder, LawOrder lawOrder, int position) {
        ImageView mLawOrderIcon = (ImageView) holder.getView(R.id.iv_orderlist_item_icon);
        TextView mTitle = (TextView) holder.getView(R.id.order_title);
        TextView order_contract_title = (TextView) holder.getView(R.id.order_contract_title);
        TextView mOrderId = (TextView) holder.getView(R.id.order_orderid);
        TextView mStatus = (TextView) holder.getView(R.id.order_orderstatus);
        TextView  lawOpt1 = (TextView)holder.getView(R.id.law_order_opt1);
        TextView  lawOpt2 = (TextView)holder.getView(R.id.law_order_opt2);
        TextView tv_desc = (TextView) holder.getView(R.id.tv_total_desc);
        lawOpt1.setOnClickListener(fg);
        lawOpt2.setOnClickListener(fg);

        setLawJJ(mLawOrderIcon, lawOrder);
        mTitle.setText(lawOrder.getOrderName());
        mOrderId.setText(lawOrder.getOrderId());
        tv_desc.setText("共1项服务");

        mStatus.setText(LawOrderStatus.getStatus(lawOrder.getStatus()).statusName);
        fg.setLawOrderOpt(lawOpt1,lawOpt2,lawOrder,null,true);
        order_contract_title.setText(lawOrder.getContractTitle_book());
    }

    private void setLawJJ(ImageView img, LawOrder bean) {
        img.setImageResource(getImageIcon(bean));
    }

    /**
     * Maps the order name to a drawable: "律师审查" with or without "加急" gives the check icon, and
     * "律师代写" with or without "加急" gives the writing icon. Any other name, including null, gives
     * -1.
     */
    public int getImageIcon(LawOrder bean){

        String tag = bean.getOrderName();
        if("律师审查".equals(tag)){
            return R.drawable.ic5_order_lawyer_check;
        }else if ("律师审查加急".equals(tag)){
            return R.drawable.ic5_order_lawyer_check;
        }else if ("律师代写加急".equals(tag)){
            return R.drawable.ic5_order_lawyer_write;
        }else if ("律师代写".equals(tag)){
            return R.drawable.ic5_order_lawyer_write;
        }
        return -1;
    }
}
