/*
 * Shows an order's summary before payment and carries out the payment, which the server either
 * settles itself or hands on to Alipay. setOrder must supply the order before the view is created,
 * because initView fills the fields from it once and leaves them untouched when it is null. A
 * submit click posts the order to the pay endpoint. onHttpOk then either opens the result screen
 * when the reply carries an order, or passes the returned paymentId to gotoAlipay, whose outcome
 * comes back through mHandler into alipayResult. Each completed path ends in
 * PayResultNotifyActivity2 with a status text and icon.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.common.MImageViewUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.PayResultNotifyActivity2;
import com.dorrivik.yunhetong.pay.PayResult;
import com.dorrivik.yunhetong.pay.PayUtil;

import java.util.Map;

import org.json.JSONObject;

public class OrderPayFragment2 extends CommonFragment implements View.OnClickListener{
    public static final String TAG = "OrdrePayFragment2";

    /**
     * Request id sent with the pay POST so onHttpOk can recognise its reply; it is the only id the
     * switch there handles.
     */
    public static final int HTTP_REQUEST_PAY = 1001;
    @BindView(R.id.iv_orderlist_item_icon)
    ImageView iv_orderIcon;
    @BindView(R.id.order_title)
    TextView tv_title;
    @BindView(R.id.order_contract_title)
    TextView tv_contract_title;
    @BindView(R.id.tv_gg)
    TextView tv_service;
    @BindView(R.id.order_orderid)
    TextView tv_orderId;
    @BindView(R.id.order_total_price)
    TextView tv_totalPrice;
    @BindView(R.id.tv_pay_way)  // 支付宝支付，或者抵用券和云币支付
    TextView tv_pay_way;

    /**
     * The order being paid. It is set through setOrder before the view is built and read by every
     * later step, and its orderName is overwritten from the on-screen title before the payment
     * info is built.
     */
    public OrderInfoBeforePay mOrderInfoBeforePay;
    /**
     * Handed to PayUtil.pay; a message with what equal to 1 is passed to alipayResult, and the
     * isAdded check drops messages that arrive after the fragment is detached, so no toast or
     * screen change runs without an activity.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isAdded()) return;
            if (msg.what == 1) {
                alipayResult(msg);
            }
        }
    };
    public void setOrder(OrderInfoBeforePay orderbean){
        mOrderInfoBeforePay = orderbean;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ly_order_pay_fragment2, container,false);
        ButterKnife.bind(this, v);
        initView(v);
        return v;
    }
    @Override
    public void initView(View v) {
        ToolBarUtil.setCustomTitle(getToobarBindAc(),"支付");
        // Without an order only the toolbar title is set and every other view is left as inflated.
        if(mOrderInfoBeforePay == null) return;

        MTextViewUtil.setText(tv_orderId,mOrderInfoBeforePay.getId());
        MImageViewUtil.setIcon(iv_orderIcon,mOrderInfoBeforePay.getIcon());
        // Lawyer-service orders show the contract title under the order type name; other orders
        // show their detail text under the fixed value-added-service heading.
        if(mOrderInfoBeforePay.isLawyService()){
            MTextViewUtil.setText(tv_contract_title,mOrderInfoBeforePay.contractTitle);
            MTextViewUtil.setText(tv_title,mOrderInfoBeforePay.getOrdertypeName());
        }else{
            MTextViewUtil.setText(tv_contract_title,mOrderInfoBeforePay.getDetail());
            // Reads back the view rather than the detail value, so an empty detail falls back to
            // the type name; for example, detail "" shows the order type name instead.
            if(TextUtils.isEmpty(tv_contract_title.getText().toString())){
                MTextViewUtil.setText(tv_contract_title, mOrderInfoBeforePay.getOrdertypeName());
            }
            MTextViewUtil.setText(tv_title,"增值服务");
        }
        MTextViewUtil.setText(tv_service,mOrderInfoBeforePay.getServiceCount());
        MTextViewUtil.setText(tv_totalPrice,  "总计: " +mOrderInfoBeforePay.getPayFee());

        // The mode label keys off the numeric payFee field, while the total uses getPayFee(); a
        // fee of 0 is labelled as voucher or coin payment and any other value as Alipay.
        if(mOrderInfoBeforePay.payFee == 0){
            MTextViewUtil.setText(tv_pay_way, "抵用券或云币支付");
        }else{
            MTextViewUtil.setText(tv_pay_way, "支付宝支付");
        }


    }

    /**
     * Bound both as a ButterKnife click and through the OnClickListener interface; the id check
     * keeps any other view passed in from starting a payment.
     */
    @OnClick(R.id.btn_order_pay_submit)
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_order_pay_submit){
            gotoPayBalanceOrAlipay();
        }
    }

    private void gotoPayBalanceOrAlipay(){
        Lx.e(TAG,"gotoPayBalanceOrAlipay");
        // With no order or an empty fee string there is nothing to pay, so the click does nothing.
        if(mOrderInfoBeforePay == null || TextUtils.isEmpty(mOrderInfoBeforePay.getPayFee())){
            return;
        }

        // Whatever heading initView put in tv_title (the type name or the value-added label)
        // becomes orderName, which is used as both subject and body of the order info.
        if(!TextUtils.isEmpty(tv_title.getText().toString())){
            mOrderInfoBeforePay.orderName = tv_title.getText().toString();
        }

        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_order_pay2);
        // Built with an empty paymentId here; the server replies either with a settled order or
        // with a paymentId for the second, Alipay-bound build in gotoAlipay.
        String orderInfo = PayUtil.getOrderInfo(mOrderInfoBeforePay.orderName, mOrderInfoBeforePay.orderName, mOrderInfoBeforePay.getPayFee(), "");
        Map params = new ArrayMap<>();
        params.put("orderId",mOrderInfoBeforePay.id);
        params.put("defaultBank","0");
        params.put("params",orderInfo);
        // The reply comes back to onHttpOk on this fragment, tagged with HTTP_REQUEST_PAY.
        HttpClientProxy.getInstance().post(getActivity(), url, this,HTTP_REQUEST_PAY,params);
    }
    /**
     * 用服务端返回的paymentId调支付宝支付
     */
    private void gotoAlipay(String paymentId) {
        Lx.e(TAG,"gotoAlipay ： "+paymentId);
        // An empty paymentId, for example "" from optString when the reply lacked the field, ends
        // the flow with no payment and no result screen.
        if(TextUtils.isEmpty(paymentId)){
            return;
        }
        if(TextUtils.isEmpty(mOrderInfoBeforePay.getPayFee())){
            return;
        }
        // Repeats the title copy so the Alipay order info carries the same name as the request
        // sent to the server.
        if(!TextUtils.isEmpty(tv_title.getText().toString())){
            mOrderInfoBeforePay.orderName = tv_title.getText().toString();
        }
        String powerFee = mOrderInfoBeforePay.getPayFee();
        String orderInfo = PayUtil.getOrderInfo(mOrderInfoBeforePay.orderName,mOrderInfoBeforePay.orderName,powerFee,paymentId);
        PayUtil.pay(orderInfo,getActivity(),mHandler);
    }
    public void alipayResult(Message msg){
        // msg.obj must be the raw Alipay result string; PayResult parses it, and resultStatus
        // alone decides the text and icon.
        String alypayResult = (String) msg.obj;
        PayResult payResult = new PayResult(alypayResult);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        Lx.e(TAG,"alipayResult" + resultStatus);
        String payResultTxt;
        int resultIcon ;
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            payResultTxt = "支付成功";
            Toast.makeText(getActivity(), payResultTxt, Toast.LENGTH_SHORT).show();
            resultIcon = R.drawable.ic_pay_succeed;
        } else {
            Lx.e(TAG,"resultStatus " + resultStatus);
            // 判断resultStatus 为非“9000”则代表可能支付失败
            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
                payResultTxt = "支付结果确认中";
                Toast.makeText(getActivity(), payResultTxt, Toast.LENGTH_SHORT).show();
                resultIcon = R.drawable.ic_payresult_checking;
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                payResultTxt = "支付失败";
                Toast.makeText(getActivity(), payResultTxt, Toast.LENGTH_SHORT).show();
                resultIcon = R.drawable.ic_pay_fail;
            }
        }
        // Every branch, the pending one included, reaches this call, so the result screen opens
        // whether or not the payment succeeded.
        PayResultNotifyActivity2.gotoResultNotify(getActivity(),mOrderInfoBeforePay,payResultTxt,resultIcon);
    }

    @Override
    public void onHttpOk(String url, JSONObject obj, int requestId) {
        // Replies that are not successful, or that arrive while MResultUtil.isAcOverdue returns
        // true for this fragment, are ignored and leave the user on this screen.
        if (   !MResultUtil.isSuccess(obj)
                || MResultUtil.isAcOverdue(this)  )
            return;
        switch (requestId){
            case HTTP_REQUEST_PAY:
                /**
                 * 服务端返回order字段时，支付已在服务端完成，只需要做后续通知，不需要又调客户端支付宝了。
                 * 反之服务端回paymentId字段，调支付宝支付*/
                JSONObject dataObj = MResultUtil.getObjDATA(obj);
                if (dataObj.has("order")) {
                    String payResultTxt;
                    int resultIcon;
                    // A missing paySuccess flag counts as failure, so the result screen then shows
                    // the failure text and icon.
                    boolean payResult = dataObj.optBoolean("paySuccess", false);
                    if(payResult){
                        payResultTxt = "支付成功";
                        resultIcon = R.drawable.ic_pay_succeed;
                    }else{
                        payResultTxt = "支付失败";
                        resultIcon = R.drawable.ic_pay_fail;
                    }
                    PayResultNotifyActivity2.gotoResultNotify(getActivity(), mOrderInfoBeforePay, payResultTxt, resultIcon);
                } else {
                    String paymentId = dataObj.optString("paymentId");
                    gotoAlipay(paymentId);
                }
                break;
        }
    }
}
