/*
 * Binds NewOrder items for MyOrderListFragment and splits rows into two kinds by isLawServerOrder.
 * Lawyer-service orders take their title and contract title from the order and an icon chosen from
 * the order name. Other orders show the fixed title "增值服务", a preview from getOrdersDtPrew and the
 * value-added icon. In both cases the two action buttons send clicks to the fragment, and
 * setAdapterUserOrderOpt or setAdapetUserIncrementOrderOpt sets them up together with their
 * container.
 */
package com.dorrivik.yunhetong.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.order.NewOrder;
import com.dorrivik.yunhetong.common.MImageViewUtil;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.order.fragment.MyOrderListFragment;

import java.util.List;

public class MyOrderRecyclerAdapter extends BaseRecyclerAdapter<NewOrder> {

    /**
     * Serves as the click listener for the action buttons and as the source of their per-order
     * setup.
     */
    MyOrderListFragment fg;
    public MyOrderRecyclerAdapter(Context mContext,MyOrderListFragment fragment, List<NewOrder> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
        this.fg = fragment;
    }

    @Override
    public void onBind(BaseViewHolder holder, NewOrder newOrder, int position) {
        TextView mTitle = (TextView) holder.getView(R.id.order_title);
        ImageView mOrderIcon = (ImageView) holder.getView(R.id.iv_orderlist_item_icon);
        TextView order_contract_title = (TextView) holder.getView(R.id.order_contract_title);
        TextView mOrderId = (TextView) holder.getView(R.id.order_orderid);
        TextView mStatus = (TextView) holder.getView(R.id.order_orderstatus);
        TextView  opt1 = (TextView)holder.getView(R.id.order_opt1);
        TextView  opt2 = (TextView)holder.getView(R.id.order_opt2);
        TextView tv_service = (TextView) holder.getView(R.id.tv_gg);
        TextView totalPrice = (TextView) holder.getView(R.id.order_total_price);
        LinearLayout order_opt_ly = (LinearLayout) holder.getView(R.id.order_opt_ly);
        holder.setOnclickListener(R.id.order_opt1, fg);
        holder.setOnclickListener(R.id.order_opt2, fg);
        MTextViewUtil.setText(mOrderId, newOrder.getOrderId());

        // When no status matches, the status view keeps whatever text it already had, which on a
        // recycled row is the previous item's.
        if (OrderStatus.getStatus(newOrder.getStatus()) != null) {
            MTextViewUtil.setText(mStatus, OrderStatus.getStatus(newOrder.getStatus()).statusName);
        }

        MTextViewUtil.setText(tv_service, newOrder.getServiceCount());
        MTextViewUtil.setText(totalPrice, newOrder.getPayFee());

        // Each branch sets the same four views (buttons, contract title, icon and title), so a
        // recycled row never keeps values from the other kind of order.
        if (newOrder.isLawServerOrder()) {
            fg.setAdapterUserOrderOpt(opt1,opt2,newOrder,order_opt_ly,true,View.GONE);
            MTextViewUtil.setText(order_contract_title, newOrder.getContractTitle_book(), View.GONE);
            setLawJJ(newOrder, mOrderIcon);
            MTextViewUtil.setText(mTitle, newOrder.getOrderName(), View.GONE);
        } else {
            fg.setAdapetUserIncrementOrderOpt(opt1,opt2,newOrder,order_opt_ly,true,View.GONE);
            MTextViewUtil.setText(order_contract_title, newOrder.getOrdersDtPrew(), View.GONE);
            MImageViewUtil.setIcon(mOrderIcon, R.drawable.ic5_order_zengzhi);
            MTextViewUtil.setText(mTitle, "增值服务", View.GONE);
        }
    }


    private void setLawJJ(NewOrder bean, ImageView img) {
        img.setImageResource(getImageIcon(bean.getOrderName()));
    }


    /**
     * Same name-to-icon table as in LawOrderRecyclerAdapter: "律师审查" and "律师审查加急" give the check
     * icon, "律师代写" and "律师代写加急" give the writing icon, and anything else gives -1.
     */
    public int getImageIcon(String tag) {
        if ("律师审查".equals(tag)) {
            return R.drawable.ic5_order_lawyer_check;
        } else if ("律师审查加急".equals(tag)) {
            return R.drawable.ic5_order_lawyer_check;
        } else if ("律师代写加急".equals(tag)) {
            return R.drawable.ic5_order_lawyer_write;
        } else if ("律师代写".equals(tag)) {
            return R.drawable.ic5_order_lawyer_write;
        }
        return -1;
    }


}
