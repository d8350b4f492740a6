/*
 * An order screen built on BaseOrderActivity; its only step of its own is setting the law order
 * title after the base class has set up the screen.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.base.BaseOrderActivity;

public class LawOrderActivity extends BaseOrderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtil.setTitle(this, R.string.ac_t_order_law);
    }
}
