/*
 * Payment screen. start stores an OrderInfoBeforePay in the intent. On a fresh start, onCreate
 * passes it to OrderPayFragment2 in the content frame.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.fragment.OrderPayFragment2;

import java.io.Serializable;

/**
 * 付款
 */
public class OrdrePayActivity extends MActionBarFragmentActivity {

    public static final String TAG = "OrdrePayActivity";

    /**
     * Key shared by start and getOrderData.
     */
    public static final String ORDER_DATA_EXTRA_KEY = "OrdrePayActivity_Intent_Data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // After recreation the restored fragment is kept and setOrderInfo is not called again.
        if (savedInstanceState == null) {
            OrderPayFragment2 mOrdrePayFragment = new OrderPayFragment2();
            // Receives null if the extra is missing or is not an OrderInfoBeforePay, since the
            // instanceof check returns null instead of throwing.
            mOrdrePayFragment.setOrderInfo(getOrderData());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mOrdrePayFragment).commit();
        }
    }

    public OrderInfoBeforePay getOrderData() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Serializable orderInfoBeforePay = intent.getSerializableExtra(ORDER_DATA_EXTRA_KEY);

        return orderInfoBeforePay instanceof OrderInfoBeforePay ? (OrderInfoBeforePay) orderInfoBeforePay : null;
    }

    public static void start(Activity ac, OrderInfoBeforePay order) {
        Intent intent = new Intent();
        intent.putExtra(ORDER_DATA_EXTRA_KEY, order);
        ActivityJumpUtil.jump(ac, OrdrePayActivity.class, intent);
    }
}
