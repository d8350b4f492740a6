/*
 * Builds the order info string for the Alipay SDK and runs the payment off the UI thread.
 * getOrderInfo and getChargeInfo differ only in the notify URL they pass to buildInfo. pay hands
 * the string to PayTask and posts the raw result to the caller's handler, where PayResult can
 * parse it.
 */
package com.dorrivik.yunhetong.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.yunhetong.http.LxUrlUtil;

/**
 * 支付宝支付: 订单信息由客户端拼接, 支付结果以 what == SDK_PAY_FLAG, obj 为原始结果字符串发给 handler.
 */
public class PayUtil {

    /**
     * The handler tells payment results apart from its other messages by this what value.
     */
    public static final int SDK_PAY_FLAG = 1;

    /** 商户PID */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** 商户收款账号 */
    public static final String SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * 订单支付的订单信息
     *
     * @param paymentId 服务器返回的支付号, 作为商户订单号
     */
    public static String getOrderInfo(String subject, String body, String price, String paymentId) {
        return buildInfo(subject, body, price, paymentId, LxUrlUtil.getHTTPPay() + "alipay/notify");
    }

    /**
     * 充值的订单信息
     */
    public static String getChargeInfo(String subject, String body, String price, String paymentId) {
        return buildInfo(subject, body, price, paymentId, LxUrlUtil.getHTTPPay() + "alipay/charge/notify");
    }

    /**
     * Each value is wrapped in double quotes and the pairs are joined with &; for example,
     * paymentId "P1" becomes out_trade_no="P1". Values are inserted exactly as given.
     */
    private static String buildInfo(String subject, String body, String price, String paymentId, String notifyUrl) {
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + paymentId + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // The notify URL starts with LxUrlUtil.getHTTPPay(), so it follows whichever server
        // address that method returns.
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * 在子线程调起支付宝, 结果发给 handler
     */
    public static void pay(final String payInfo, final Activity activity, final Handler handler) {
        // Each call gets a new thread, because PayTask.pay blocks until the payment flow finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // sendMessage delivers the message on the handler's own thread, so a handler
                // created on the UI thread can update views with the result.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
