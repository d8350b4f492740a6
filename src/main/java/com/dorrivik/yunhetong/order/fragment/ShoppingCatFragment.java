/*
 * Shows an order confirmation screen for a list of products and submits the order. newInstance
 * stores product codes and counts; onCreateView binds views and calls setData, which posts a
 * confirm request while no order data exists. onHttpOk parses the confirm reply into mOrderData
 * and calls setData again to fill the list, preselect the first coupon, apply the balance and show
 * the total. The coupon amount and balance are kept as BigDecimal tags on mTicketAmount and
 * mYunAmount, and the switch listener, commitOrder and setTotalPrice all read them from there. A
 * successful commit opens the pay activity, publishes a refresh event and finishes the host
 * activity.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.ProductOrderAdapter;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.UserCoupon;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.bean.order.ProductOrder;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.event.CouponsListEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.OrdrePayActivity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShoppingCatFragment extends CommonFragment implements View.OnClickListener {
    /**
     * Request codes passed to post and matched in onHttpOk to tell the confirm reply from the
     * commit reply.
     */
    public static final int SUBMIT_DATA_CODE = 10012;
    public static final int COMMIT_DATA_CODE = 10014;
    @BindView(R.id.lv_order)
    ListView mListView;
    @BindView(R.id.tv_amount)
    TextView mTicketAmount;
    @BindView(R.id.tv_amount2)
    TextView mYunAmount;
    @BindView(R.id.tv_total_money)
    TextView mTotalMoney;
    @BindView(R.id.tv_service_count)
    TextView mServiceCount;
    @BindView(R.id.iv_yunbi_selector)
    Switch mChecked;
    private int position;
    /**
     * Coupon whose code commitOrder sends when the coupon tag is above zero; setData sets it to
     * the first coupon in the list.
     */
    private UserCoupon couponSelected;
    /**
     * Stays null until the confirm reply arrives; setData uses this to decide between sending a
     * request and rendering.
     */
    ProductOrder mOrderData;
    /**
     * Set only by newInstance; while it is null, requestData and commitOrder do nothing.
     */
    private List<ProductBuyBean> listData;
    /**
     * Sum of promotionPrice times amount over all products, rebuilt on each setData; it is the
     * base price in setData and onActivityResult.
     */
    private BigDecimal mOldAmount = BigDecimal.ZERO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_fragment_shopping_cat, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        // On first creation mOrderData is null, so this sends the confirm request; binding must
        // come first because the reply path writes into the bound views.
        setData();
        return ui;
    }

    /**
     * 确认订单
     * 获取最终商品列表、优惠券及云币
     */
    private void requestData() {
        if (listData == null) {
            return;
        }
        Lx.e("ShoppingCatFragment", listData.toString());
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_prod_order_confirm);
        Map<String, Object> params = new ArrayMap<>();
        // Two products produce the keys prodList[0].code, prodList[0].count, prodList[1].code and
        // prodList[1].count.
        for (int i = 0; i < listData.size(); i++) {
            params.put("prodList[" + i + "].code", listData.get(i).code);
            params.put("prodList[" + i + "].count", listData.get(i).count);
        }
        HttpClientProxy.getInstance().post(getActivity(), url, this, SUBMIT_DATA_CODE, params);
    }

    @Override
    public void initView(View ui) {
        ProductOrderAdapter adapter = new ProductOrderAdapter(getActivity());
        mListView.setAdapter(adapter);
        // Starting checked matches setData, which applies the full balance.
        mChecked.setChecked(true);
        mChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BigDecimal yunbi;
                // Toggling before the confirm reply arrives changes nothing.
                if (mOrderData == null) {
                    return;
                }
                if (isChecked) {
                    yunbi = mOrderData.balance;
                } else {
                    yunbi = BigDecimal.ZERO;
                }
                // The tag is updated before the total is recomputed so that commitOrder sees the
                // current choice; unchecking stores zero, so useBalance is left out. Here the base
                // is the server's totalPrice rather than mOldAmount.
                mYunAmount.setTag(yunbi);
                setTotalPrice(mOrderData.totalPrice, (BigDecimal) mYunAmount.getTag(), (BigDecimal) mTicketAmount.getTag());
            }
        });
        mTotalMoney.setText("￥0");
    }

    @Override
    public String getToobarCustomTitle() {
        return "确认订单";
    }

    /**
     * Both views route here, but only btn_shopping has a case; a tap on rl_diyongquan_item falls
     * through the switch.
     */
    @OnClick({R.id.rl_diyongquan_item, R.id.btn_shopping})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shopping:
                commitOrder();
                break;
        }
    }

    /**
     * 提交订单，创建订单
     */
    public void commitOrder() {
        if (listData == null || mOrderData == null) {
            return;
        }
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_prod_order_commit);
        Map<String, Object> params = new ArrayMap<>();
        for (int i = 0; i < listData.size(); i++) {
            params.put("prodList[" + i + "].code", listData.get(i).code);
            params.put("prodList[" + i + "].count", listData.get(i).count + "");
        }
        // compareTo returning 1 means strictly greater than zero, so a zero coupon tag leaves
        // couponCode out.
        if (((BigDecimal) mTicketAmount.getTag()).compareTo(BigDecimal.ZERO) == 1) {
            params.put("couponCode", couponSelected.code);
        }
        if (((BigDecimal) mYunAmount.getTag()).compareTo(BigDecimal.ZERO) == 1) {
            params.put("useBalance", true);
        }
        HttpClientProxy.getInstance().post(getActivity(), url, this, COMMIT_DATA_CODE, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        switch (RequestCode) {
            case SUBMIT_DATA_CODE:
                // Ignores failed replies and replies that arrive after the fragment is detached,
                // so no views of a detached fragment are touched.
                if (!MResultUtil.isSuccess(object) || !isAdded() || getActivity() == null) {
                    return;
                }
                mOrderData = ProductOrder.jsonToObject(object.optJSONObject("data"));
                // mOrderData is now set, so this call renders instead of requesting again.
                setData();
                break;
            case COMMIT_DATA_CODE:
                if (!MResultUtil.isSuccess(object) || !isAdded() || getActivity() == null) {
                    return;
                }
                // The pay screen is started from the host activity before that activity is
                // finished.
                gotoPayAct(object);
                MyOrderOutFragment.publishRefreshEvent();
                getActivity().finish();
                break;
        }
    }

    public void gotoPayAct(JSONObject object) {
        OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(MResultUtil.getObjDATA(object));
        StringBuffer strB = new StringBuffer();
        // Each product name is followed by two spaces, e.g. "A  B  ", and the result becomes the
        // order name.
        for (ProductDetail bean : mOrderData.prodList) {
            strB.append(bean.name).append("  ");
        }
        mOrderInfoBeforePay.setOrderName(strB + "");
        OrdrePayActivity.gotoPay(getActivity(), mOrderInfoBeforePay);
    }

    private void setData() {
        if (mOrderData == null) {
            requestData();
        } else {
            List<ProductDetail> prodList = mOrderData.prodList;
            ProductOrderAdapter adapter = (ProductOrderAdapter) mListView.getAdapter();
                adapter.setProductDetLists(prodList);
                adapter.notifyDataSetChanged();
            int totalCount = 0;
            BigDecimal decimal = BigDecimal.ZERO;
            mOldAmount = BigDecimal.ZERO;
            for (ProductDetail prod : prodList) {
                totalCount += prod.amount;
                /**单价*/
                BigDecimal temp = prod.promotionPrice;
                // For example, promotionPrice 1500 and amount 2 add 3000 to mOldAmount.
                temp = temp.multiply(new BigDecimal(prod.amount));
                mOldAmount=mOldAmount.add(temp);
            }
            mServiceCount.setText("共" + prodList.size() + "项服务 合计：");
            // With no coupons the tag is zero, so the total is not reduced and commit sends no
            // coupon code.
            if (mOrderData.couponList == null || mOrderData.couponList.size() == 0
                    ) {
                mTicketAmount.setTag(BigDecimal.ZERO);
            } else {
                position = 0;
                couponSelected = mOrderData.couponList.get(0);
                BigDecimal coupon = mOrderData.couponList.get(0).amount;
                mTicketAmount.setTag(coupon);
            }
            // The whole balance is applied, matching the switch being checked in initView.
            BigDecimal yunbi = mOrderData.balance;
            mYunAmount.setTag(yunbi);
            mTicketAmount.setText(BigDecimalUtil.getPennyToYuanInt((BigDecimal) mTicketAmount.getTag()));
            mYunAmount.setText(BigDecimalUtil.getPennyToYuanInt((BigDecimal) mYunAmount.getTag()));
            setTotalPrice(mOldAmount, (BigDecimal) mYunAmount.getTag(), (BigDecimal) mTicketAmount.getTag());
        }
    }

    /**
     * 实际消费金额=总消费金额- 优惠券 - 云币
     */
    public void setTotalPrice(BigDecimal price, BigDecimal yunbi, BigDecimal couponPrice) {
        BigDecimal actPrice = BigDecimal.ZERO;
        // price 10000, coupon 2000 and yunbi 3000 give 5000. If the coupon is at least the price,
        // or the coupon plus yunbi is at least the price, actPrice stays zero and the screen shows
        // ￥0.
        if (price.compareTo(couponPrice) == 1 && price.subtract(couponPrice).compareTo(yunbi) == 1) {
            actPrice = price.subtract(couponPrice).subtract(yunbi);
        }
        mTotalMoney.setText("￥" + BigDecimalUtil.getPennyToYuanInt(actPrice));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-applies the amount of the current couponSelected; this method does not change which
        // coupon is selected.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (couponSelected == null) {
                return;
            }
            mTicketAmount.setText("￥" + BigDecimalUtil.getPennyToYuanInt(couponSelected.amount));
            mTicketAmount.setTag(couponSelected.amount);
            setTotalPrice(mOldAmount, (BigDecimal) mYunAmount.getTag(), (BigDecimal) mTicketAmount.getTag());
        }
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    /**
     * 接收优惠券列表
     */
    @Subscribe(sticky = true)
    public void onEvent(CouponsListEvent couponsEvent) {
        if (couponsEvent == null) {
            return;
        }
        // Replaces the order's coupon list with the one carried by the event.
        mOrderData.couponList = couponsEvent.coupons;
        // Removing the sticky event stops it from being delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(CouponsListEvent.class);
    }

    /**
     * Posted sticky so that a subscriber registering later still receives the list; a null list is
     * dropped.
     */
    public static void publishChangeCouponsListDataEvent(List<UserCoupon> coupons) {
        if (null == coupons) {
            return;
        }
        EventBus.getDefault().postSticky(new CouponsListEvent(coupons));
    }

    public static ShoppingCatFragment newInstance(List<ProductBuyBean> params) {
        ShoppingCatFragment fragment = new ShoppingCatFragment();
        // The product list is kept in a field rather than in fragment arguments; this is the only
        // place listData is set.
        fragment.listData = params;
        return fragment;
    }

}
