// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, not served by Maven Central). There is no
// payment service here: a payment is never made, and pay() answers as if the user left the
// payment without paying.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Runs an Alipay payment (callers run it off the main thread).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns the raw result "resultStatus={...};memo={...};result={...}"; here always 6001
     * (cancelled by the user), never 9000 (paid).
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={支付未完成: 没有支付宝服务};result={}";
    }
}
