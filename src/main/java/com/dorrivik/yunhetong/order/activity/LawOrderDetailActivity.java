/*
 * Shows a lawyer order's detail: gotoOrderDetail puts the order id into the intent, and onCreate
 * sets the frame layout and passes that id to LawOrderDetailFragment.start.
 */
package com.dorrivik.yunhetong.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.order.fragment.LawOrderDetailFragment;

/**
 * 律师订单详情
 */
public class LawOrderDetailActivity extends MActionBarFragmentActivity {

    public static final String INTENT_DATA_ORDERID = "INTENT_DATA_ORDERID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        LawOrderDetailFragment.start(this, getOrderId());
    }

    /**
     * Null when the activity has no intent or the extra was never set.
     */
    public String getOrderId() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(INTENT_DATA_ORDERID);
    }

    /**
     * Opens the screen from any FragmentActivity through ActivityJumpUtil.jump, with orderId
     * stored under INTENT_DATA_ORDERID.
     */
    public static void gotoOrderDetail(FragmentActivity ac, String orderId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_ORDERID, orderId);
        ActivityJumpUtil.jump(ac, LawOrderDetailActivity.class, intent);
    }

    @Override
    public String getToobarCustomTitle() {
        return "律师订单详情";
    }
}
