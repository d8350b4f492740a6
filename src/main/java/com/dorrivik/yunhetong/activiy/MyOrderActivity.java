/*
 * Order list screen that reuses BaseOrderActivity and only sets the action-bar title to the
 * my-orders string.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.base.BaseOrderActivity;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseOrderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtil.setTitle(this, R.string.ac_t_order_my);
    }
}
