/*
 * Shows an order's id, price and balance option before payment, and pays it when the submit button
 * is tapped. setOrderInfo must be called before the view is created, because initView reads
 * orderInfo at once. submitPay sends the order id and the balance choice to the pay URL. onHttpOk
 * then opens the result screen if the reply carries an order node, or otherwise starts an external
 * payment through PayUtil with the returned payment id. That payment reports back through mHandler
 * as message 1, and handlePayResult turns its status into a toast and a result screen.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyOrderActivity;
import com.dorrivik.yunhetong.order.activity.OrderPrepareBeforeSubmitActivity;
import com.dorrivik.yunhetong.activiy.PayResultNotify2Activity;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.pay.PayUtil;
import com.dorrivik.yunhetong.pay.PayResult;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单提交之前的预览和支付
 */
@Deprecated
public class OrderPayFragment extends MFragment
        implements View.OnClickListener {

    public static final String TAG = "OrdrePayFragment";

    /**
     * Request code for the pay call, matched in onHttpOk.
     */
    public static final int REQUEST_ORDER_PAY = 1001;
    public TextView priceView;
    /**
     * Set by setOrderInfo. initView, submitPay, payByAlipay and both result paths read it, so it
     * must be non-null before onCreateView.
     */
    public OrderInfoBeforePay orderInfo;
    public ToggleButton balanceToggle;
    public TextView balanceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_order_pay_fragment, container,
                false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();

        return ui;
    }

    @Override
    public void initView() {

        priceView = mAQuery.id(R.id.order_price).getTextView();
        // A null preferential message adds nothing. Otherwise it is appended right after the
        // price, so a price string 99.00 with message M shows as "￥ 99.00M".
        String offerMessage = orderInfo.getPreferential();

        TextBinder.setText(priceView,
                "￥ " + orderInfo.getTotalPriceStr() + ((offerMessage == null) ? ""
                        : offerMessage));

        mAQuery.id(R.id.order_pay_submit).clicked(this);
        mAQuery.id(R.id.order_orderid)
                .getTextView()
                .setText(orderInfo.getOrderId());

        balanceToggle =
                (ToggleButton) mAQuery.id(R.id.order_use_balance).getView();

        balanceView = mAQuery.id(R.id.order_balance).getTextView();

        // 无余额时，隐藏相关控件
        if (!orderInfo.isUseBal()) {
            mAQuery.id(R.id.order_user_balance_ly).gone();
        } else {
            balanceView.setText("￥ " + orderInfo.getBalance());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.order_pay_submit:
                submitPay();
                break;
        }

    }


    /**
     * 支付
     */
    @Deprecated
    private void submitPay() {
        // All values are added to the URL as query parameters, while the params map passed to ajax
        // stays empty.
        Lx.d(TAG, "gotoPayBalanceOrAlipay");
        String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_order_pay);

        Map<String, Object> params = new HashMap<String, Object>();

        String orderInfoFormat =
                PayUtil.getOrderInfo(
                        orderInfo.getOrderName(),
                        orderInfo.getOrderName(),
                        orderInfo.getTotalPriceStr(), "");
        url = UrlBuilder.addParam(url, "orderId", orderInfo.getOrderId());
        // Sends true only when the balance is allowed and the toggle is checked; for example,
        // useBal true with the toggle off sends "false".
        url = UrlBuilder
                .addParam(url, "isUseBal",
                        String.valueOf(orderInfo.isUseBal()
                                && balanceToggle.isChecked()));
        url = UrlBuilder.addParam(url, "defaultBank", "0");
        url = UrlBuilder.addParam(url, "params", orderInfo.getOrderId());

        HttpCallback<JSONObject> cb =
                new HttpCallback<JSONObject>(this, REQUEST_ORDER_PAY,
                        getActivity());

        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params,
                JSONObject.class, cb);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status,
                         int RequestCode) {
        if (!JsonUtils.isSuccess(object)) {
            return;
        }

        // Also drops replies that arrive once JsonUtils.isFragmentGone reports this fragment gone,
        // so getActivity is not used after the screen has left.
        if (JsonUtils.isFragmentGone(this)) {
            return;
        }

        switch (RequestCode) {
            case REQUEST_ORDER_PAY:
                // 返回Order
                JSONObject jobject = JsonUtils.getData(object);

                // An order node in data means no external payment is started: paySuccess, false
                // when absent, picks the success or failure text and icon for the result screen.
                // Without the node, data is read for a paymentId instead.
                if (jobject.has("order")) {
                    boolean paySuccess = jobject.optBoolean("paySuccess", false);

                    int icon;
                    String gotoOrderText;
                    if (paySuccess) {
                        gotoOrderText = "支付成功";

                        icon = R.drawable.ic_payresult_ok;
                    } else {
                        gotoOrderText = "支付失败";
                        icon = R.drawable.ic_payresult_error;
                    }

                    PayResultNotify2Activity.launch(getActivity(), orderInfo,
                            gotoOrderText, icon);
                } else {
                    String paymetId = jobject.optString("paymentId");
                    payByAlipay(paymetId);
                }

                break;
        }
    }

    /**
     * An empty payment id does nothing. Otherwise the payment string is rebuilt with the id, and
     * every open MyOrderActivity and OrderPrepareBeforeSubmitActivity is finished and removed.
     * Only then does PayUtil.pay start, with mHandler to receive the outcome.
     */
    private void payByAlipay(String paymentId) {
        Lx.d(TAG, "gotoAlipay ： " + paymentId);

        if (!TextUtils.isEmpty(paymentId)) {
            String orderInfoFormat =
                    PayUtil.getOrderInfo(
                            orderInfo.getOrderName(),
                            orderInfo.getOrderName(),
                            orderInfo.getTotalPriceStr(), paymentId);
            MActivityManager
                    .removeAndFinishActivityByType(new MActivityManager.TypeFilter() {

                        @Override
                        public boolean filter(Activity ac) {
                            return ac instanceof MyOrderActivity;
                        }
                    });
            MActivityManager
                    .removeAndFinishActivityByType(new MActivityManager.TypeFilter() {

                        @Override
                        public boolean filter(Activity ac) {
                            return ac instanceof OrderPrepareBeforeSubmitActivity;
                        }
                    });

            PayUtil
                    .pay(orderInfoFormat, getActivity(),
                            mHandler);
        }

    }

    public void setOrderInfo(OrderInfoBeforePay order) {

        this.orderInfo = order;
    }

    /**
     * Expects msg.obj to be the payment result string; only the status parsed from it is used.
     * There are three outcomes: 9000, 8000, and everything else, including a null status, which
     * falls into failure. Each branch shows a short toast with its text, and then
     * PayResultNotify2Activity opens with that text and icon.
     */
    public void handlePayResult(Message msg) {
        String valueObj = (String) msg.obj;

        // 处理交易结果
        PayResult payResult = new PayResult(valueObj);
        payResult.parse();

        String resultStatus = payResult.getResultStatus();
        Lx.d(TAG, "alipayResult" + resultStatus);
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档

        // 支付结果notify activity
        String gotoOrderText = "";
        int icon;
        if (TextUtils.equals(resultStatus, "9000")) {
            gotoOrderText = "支付成功";
            Toast.makeText(getActivity(), gotoOrderText,
                    Toast.LENGTH_SHORT).show();
            icon = R.drawable.ic_payresult_ok;

        } else {
            Lx.e(TAG, "resultStatus " + resultStatus);

            // 判断resultStatus 为非“9000”则代表可能支付失败
            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
                gotoOrderText = "支付结果确认中";

                Toast.makeText(getActivity(), gotoOrderText,
                        Toast.LENGTH_SHORT).show();

                icon = R.drawable.ic_payresult_checking;
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                gotoOrderText = "支付失败";
                Toast.makeText(getActivity(), gotoOrderText,
                        Toast.LENGTH_SHORT).show();

                icon = R.drawable.ic_payresult_error;
            }

        }

        PayResultNotify2Activity.launch(getActivity(), orderInfo,
                gotoOrderText, icon);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so handleMessage runs there.
     * Messages that arrive after the fragment is detached are ignored, and only what == 1 is
     * handled.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (!isAdded()) {
                return;
            }

            switch (msg.what) {
                case 1:

                    handlePayResult(msg);

                    break;
            }
        }
    };

}
