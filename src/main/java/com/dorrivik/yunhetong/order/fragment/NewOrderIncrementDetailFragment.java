/*
 * Shows an order that carries a list of products. start stores the order, and onCreateView binds
 * the list container, sets the toolbar title and calls initView. initView fills the status, id,
 * discounts, date and pay fee, rebuilds one row per product and sets up the two action buttons.
 * Each product row is a small inflated layout appended to prodListView. In onHttpOk, a successful
 * code 3 refreshes the order list and leaves the screen, and code 4 opens payment.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.order.NewOrderDetail;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.bean.order.OrdersDt;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.fragment.base.BaseNewOrderOptFragment;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.OrdrePayActivity;

import org.json.JSONObject;

/**
 * 订单详情fragment
 */
public class NewOrderIncrementDetailFragment extends BaseNewOrderOptFragment {

    /**
     * Created on first use by getmLayoutInflater and then reused for every product row.
     */
    private LayoutInflater mLayoutInflater;
    private NewOrderDetail orderDetail;

    private void setNewOrderDetail(NewOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @BindView(R.id.prodList)
    LinearLayout prodListView;

    /**
     * The first call builds the inflater from the hosting activity, and later calls return the
     * same instance.
     */
    public LayoutInflater getmLayoutInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getActivity());
        }
        return mLayoutInflater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.new_order_increment_detail_fragment, container, false);
        ButterKnife.bind(this, ui);

        ToolBarUtil.setCustomTitle(getToobarBindAc(), "订单详情");
        initView(ui);

        return ui;
    }

    @Override
    public void initView(View ui) {
        // Without an order, no text is filled, no rows are built and neither button gets a
        // listener.
        if (orderDetail == null) {
            return;
        }
        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.status), OrderStatus.getStatus(orderDetail.getStatus()).statusName);
        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.orderId), orderDetail.getOrderId());
        // Coupon and balance fees show as deductions: the penny amount becomes yuan and gets a "-
        // " prefix and a 元 suffix.
        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.coupon_part), "- " + BigDecimalUtil.getPennyToYuan(orderDetail.getCouponFee()) + "元");
        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.yunbi), "- " + BigDecimalUtil.getPennyToYuan(orderDetail.getBalanceFee()) + "元");
        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.gmtCreate), orderDetail.getGmtCreate());

        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.payFee), "￥ " + BigDecimalUtil.getPennyToYuan(orderDetail.getPayFee()) + "元");
        // The product rows are built before the buttons are set up. This relies on prodListView
        // having been bound in onCreateView.
        initDtView();
        // The buttons get their listener here directly, because this fragment has no click
        // binding.
        ButterKnife.findById(ui, R.id.order_opt1).setOnClickListener(this);
        ButterKnife.findById(ui, R.id.order_opt2).setOnClickListener(this);
        final View action = ButterKnife.findById(ui, R.id.action_ly);

        // Law-service orders pass View.INVISIBLE as the last argument, while other orders pass
        // View.GONE.
        if (orderDetail.isLawServerOrder()) {
            setDetailUserOrderOpt((TextView) ButterKnife.findById(ui, R.id.order_opt1), (TextView) ButterKnife.findById(ui, R.id.order_opt2), orderDetail, action, true, View.INVISIBLE);
        } else {
            setDetailUserIncrementOrderOpt((TextView) ButterKnife.findById(ui, R.id.order_opt1), (TextView) ButterKnife.findById(ui, R.id.order_opt2), orderDetail, action, true, View.GONE);
        }
    }


    /**
     * Old rows are removed so a repeated call does not duplicate them, and the list stays hidden
     * while it is rebuilt. An empty product list leaves the container visible but empty. The loop
     * throws if getOrdersDtlList returns null.
     */
    private void initDtView() {
        prodListView.removeAllViews();
        prodListView.setVisibility(View.GONE);
        for (OrdersDt dt : orderDetail.getOrdersDtlList()) {
            addDtView(dt);
        }
        prodListView.setVisibility(View.VISIBLE);
    }

    private void addDtView(OrdersDt dt) {
        // Inflating with a null parent returns the item layout's own root, which is then appended
        // to the list.
        LinearLayout dtView = (LinearLayout) getmLayoutInflater().inflate(R.layout.ly_new_order_increment_detail_dtitem, null);
        MTextViewUtil.setText((TextView) dtView.findViewById(R.id.prodName), dt.prodName);
        // The count gets an "x " in front, so an amount of 2 shows as "x 2".
        MTextViewUtil.setText((TextView) dtView.findViewById(R.id.amount), "x " + dt.amount);
        MTextViewUtil.setText((TextView) dtView.findViewById(R.id.promotionPrice), "￥" + BigDecimalUtil.getPennyToYuan(dt.promotionPrice) + "元");
        prodListView.addView(dtView);
    }

    @Override
    public void notifyDataSetChange() {

    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // A failed reply stops here, after the base class has already handled it.
        if (!MResultUtil.isSuccess(object)) {
            return;
        }
        switch (RequestCode) {
            case 3:
                MyOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;

            case 4:
                OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(MResultUtil.getObjDATA(object));
                OrdrePayActivity.gotoPay(getActivity(), mOrderInfoBeforePay);
                break;
        }
    }


    /**
     * setNewOrderDetail is private, so start is how the order gets in before the fragment replaces
     * content_frame.
     */
    public static void start(MActionBarFragmentActivity ac, NewOrderDetail orderDetail) {
        NewOrderIncrementDetailFragment fg = new NewOrderIncrementDetailFragment();
        fg.setNewOrderDetail(orderDetail);
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }

    @Override
    public void getData(int requestCode, String from) {

    }
}
