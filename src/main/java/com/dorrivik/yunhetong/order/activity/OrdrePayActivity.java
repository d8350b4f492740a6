/*
 * Opens the payment step for an order that has already been submitted. gotoPay puts an
 * OrderInfoBeforePay into the launching Intent, and getOrder reads that extra back. onCreate hosts
 * an OrderPayFragment2 in the content frame and hands it that order.
 */
package com.dorrivik.yunhetong.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.order.fragment.OrderPayFragment2;

import java.io.Serializable;

/**
 * 提交订单之后,订单支付页面
 */
public class OrdrePayActivity extends MActionBarFragmentActivity {

    public static final String TAG = "OrdrePayActivity";

    public static final String OrdrePayActivity_Intent_Data = "OrdrePayActivity_Intent_Data";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_content_frame_ac);

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already added, so adding another here would stack a second copy.
        if(savedInstanceState == null){
            OrderPayFragment2 mOrdrePayFragment = new OrderPayFragment2();
            mOrdrePayFragment.setOrder(getOrder());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,mOrdrePayFragment).commit();
        }

    }

    /**
     * Returns null when there is no Intent, or the extra is missing or of another type, so the
     * fragment can be given a null order.
     */
    public OrderInfoBeforePay getOrder(){
        Intent intent = getIntent();
        if(intent == null)
            return null;

        Serializable orderInfo = intent.getSerializableExtra(OrdrePayActivity_Intent_Data);

        if(!(orderInfo instanceof OrderInfoBeforePay))
            return null;


        return (OrderInfoBeforePay) orderInfo;
    }

    public static void gotoPay(Activity ac,OrderInfoBeforePay order){
        Intent intent = new Intent();
        intent.putExtra(OrdrePayActivity_Intent_Data,order);
        ActivityJumpUtil.jump(ac,OrdrePayActivity.class,intent);
    }


}
