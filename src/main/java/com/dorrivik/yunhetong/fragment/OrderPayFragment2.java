/*
 * Pays an order that has already been submitted. It shows the order's picture, number, title,
 * description, creation time and amount, and posts a pay request when the pay button is tapped.
 * orderInfo must be set through setOrderInfo before the view is created. The POST carries the
 * order id, the balance flag and a formatted payment string. If the reply's data holds no order
 * node, its paymentId starts the external payment through PayUtil, whose outcome returns through
 * mHandler to handlePayResult and ends on PayResultNotifyActivity2.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.PayResultNotifyActivity2;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.pay.PayUtil;
import com.dorrivik.yunhetong.pay.PayResult;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单提交成功后,使用此界面支付
 */
public class OrderPayFragment2 extends MFragment
        implements View.OnClickListener {

    public static final String TAG = "OrdrePayFragment2";

    public static final int REQUEST_ORDER_PAY = 1001;

    /**
     * Read directly by initView and every payment step, so it must be non-null before
     * onCreateView.
     */
    public OrderInfoBeforePay orderInfo;


    public void setOrderInfo(OrderInfoBeforePay order) {

        this.orderInfo = order;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_order_pay_fragment2, container,
                false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();

        return ui;
    }

    @Override
    public void initView() {

        ImageView orderImageView = mAQuery.id(R.id.iv_order_img).getImageView();
        // Two string fields pick the picture. srvType "2" selects the write images and any other
        // value the check images, while isUrgent "12" selects the 12 variant and anything else,
        // null included, the 24 one. For example, srvType "1" with isUrgent "24" gives
        // ic_order_lawyer_check_24.
        if ("2".equals(orderInfo.srvType)) {
            if ("12".equals(orderInfo.isUrgent)) {
                orderImageView.setImageResource(R.drawable.ic_order_lawyer_write_12);
            } else {
                orderImageView.setImageResource(R.drawable.ic_order_lawyer_write_24);
            }
        } else {
            if ("12".equals(orderInfo.isUrgent)) {
                orderImageView.setImageResource(R.drawable.ic_order_lawyer_check_12);
            } else {
                orderImageView.setImageResource(R.drawable.ic_order_lawyer_check_24);
            }
        }
        TextView orderNumberView = mAQuery.id(R.id.tv_order_number).getTextView();

        orderNumberView.setText("订单编号：  " + orderInfo.getOrderId());
        TextView orderNameView = mAQuery.id(R.id.tv_order_name).getTextView();
        orderNameView.setText(orderInfo.contractTitle);

        TextView orderDescView = mAQuery.id(R.id.tv_order_desc).getTextView();
        orderDescView.setText(orderInfo.getOrderName());

        TextView orderDateView = mAQuery.id(R.id.tv_order_date).getTextView();
        // Formats gmtCreate as two-digit year, month, day, hour and minute in the device's default
        // time zone; format throws if gmtCreate is null or not a date or number.
        SimpleDateFormat sd = new SimpleDateFormat("yy-MM-dd HH:mm");
        String gmtStr = sd.format(orderInfo.gmtCreate);
        orderDateView.setText(gmtStr);

        TextView orderTotalPrice = mAQuery.id(R.id.tv_order_pay).getTextView();
        String offerMessage = orderInfo.getPreferential();

        // The preferential message, when not null, is appended directly after the amount with no
        // separator.
        TextBinder.setText(orderTotalPrice,
                "应付：￥ " + orderInfo.getTotalPriceStr() + ((offerMessage == null) ? ""
                        : offerMessage));

        //去支付
        mAQuery.id(R.id.btn_order_pay_submit).clicked(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_order_pay_submit:
                submitPay();
                break;
        }

    }


    /**
     * 支付
     */
    private void submitPay() {
        // Builds the payment string before the request so it can travel in the params field; its
        // last argument is empty because no payment id exists yet.
        Lx.e(TAG, "gotoPayBalanceOrAlipay");
        String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_order_pay);


        String orderInfoFormat = PayUtil.getOrderInfo(
                orderInfo.getOrderName(), orderInfo.getOrderName(),
                orderInfo.getTotalPriceStr(), "");

        // Every value is sent as a form field of a POST request, since the callback below sets the
        // method.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderInfo.getOrderId());
        // Taken straight from orderInfo; this screen has no toggle for the user to turn the
        // balance off.
        params.put("isUseBal", orderInfo.isUseBal());// 是否使用余额


        params.put("defaultBank", "0");

        params.put("params", orderInfoFormat);// 支付宝支付用的字符串

        HttpCallback<JSONObject> cb = new HttpCallback<>(this,
                REQUEST_ORDER_PAY, getActivity());
        cb.method(AQuery.METHOD_POST);
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params,
                JSONObject.class, cb);
    }

    /**
     * An empty or null payment id starts nothing. Otherwise the payment string is rebuilt with the
     * id, and PayUtil.pay reports back to mHandler.
     */
    private void payByAlipay(String paymentId) {
        Lx.e(TAG, "gotoAlipay ： " + paymentId);

        if (!TextUtils.isEmpty(paymentId)) {
            String orderInfoFormat =
                    PayUtil.getOrderInfo(
                            orderInfo.getOrderName(),
                            orderInfo.getOrderName(),
                            orderInfo.getTotalPriceStr(), paymentId);


            PayUtil
                    .pay(orderInfoFormat, getActivity(),
                            mHandler);
        }

    }

    /**
     * Expects msg.obj to be the payment result string and uses only its parsed status. 9000 and
     * 8000 each get their own text and icon, and any other status, null included, counts as
     * failure. Every branch shows a toast and then opens PayResultNotifyActivity2 with the same
     * text and icon.
     */
    public void handlePayResult(Message msg) {
        String valueObj = (String) msg.obj;

        // 处理交易结果
        PayResult payResult = new PayResult(valueObj);
        payResult.parse();

        String resultStatus = payResult.getResultStatus();
        Lx.e(TAG, "alipayResult" + resultStatus);
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档

        // 支付结果notify activity
        String gotoOrderText = "";
        int icon;
        if (TextUtils.equals(resultStatus, "9000")) {
            gotoOrderText = "支付成功!";
            Toast.makeText(getActivity(), gotoOrderText,
                    Toast.LENGTH_SHORT).show();
            icon = R.drawable.ic_pay_succeed;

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

                icon = R.drawable.ic_pay_fail;
            }

        }

        PayResultNotifyActivity2.launch(getActivity(), orderInfo,
                gotoOrderText, icon);
    }

    /**
     * Bound to the looper of the thread that creates the fragment. A message that arrives after
     * the fragment is detached is dropped, and only what == 1 reaches handlePayResult.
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

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status,
                         int RequestCode) {
        if (!JsonUtils.isSuccess(object)) {
            return;
        }

        // Replies that arrive once JsonUtils.isFragmentGone reports this fragment gone are dropped
        // before the activity is used.
        if (JsonUtils.isFragmentGone(this)) {
            return;
        }

        switch (RequestCode) {
            case REQUEST_ORDER_PAY:
                // 返回Order
                JSONObject jobject = JsonUtils.getData(object);

                // Only a reply without an order node leads anywhere, by starting the external
                // payment. A reply that holds one ends here with no screen change.
                if (!jobject.has("order")) {

                    String paymetId = jobject.optString("paymentId");
                    payByAlipay(paymetId);
                }

                break;
        }
    }

}
