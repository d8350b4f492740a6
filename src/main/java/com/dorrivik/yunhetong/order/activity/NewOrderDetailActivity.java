/*
 * Loads one order by id and chooses the fragment that shows it. onCreate requests the order-detail
 * url through HttpClientProxy, tagged with REQUEST_ORDER_DETAIL. The reply arrives in onHttpOk,
 * which parses the DATA object into NewOrderDetail. It then starts NewOrderDetailFragment for
 * lawyer-service orders or NewOrderIncrementDetailFragment otherwise. Callers open the screen
 * through gotoOrderDetail, which also records whether they came from MainActivity.
 */
package com.dorrivik.yunhetong.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.order.NewOrderDetail;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.fragment.NewOrderDetailFragment;
import com.dorrivik.yunhetong.order.fragment.NewOrderIncrementDetailFragment;

import org.json.JSONObject;

/**
 * new订单详情
 */
public class NewOrderDetailActivity extends MActionBarFragmentActivity {

    public static final String INTENT_DATA_ORDERID = "INTENT_DATA_ORDERID";
    public static final String IS_FROM_HOME = "is_from_home_order_list";

    /**
     * Request code that matches the detail request to its reply in onHttpOk.
     */
    public static final int REQUEST_ORDER_DETAIL = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        getUserDetail();
    }

    private void getUserDetail() {
        // Without an order id no request is made and the content frame stays empty.
        if (TextUtils.isEmpty(getOrderId())) {
            return;
        }
        // The order id is filled into the url_user_orders_detail string resource.
        String url = LxUrlUtil.getUrl(this, R.string.url_user_orders_detail, getOrderId());
        HttpClientProxy.getInstance().get(this, url, this, REQUEST_ORDER_DETAIL);
    }

    public String getOrderId() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(INTENT_DATA_ORDERID);
    }

    public boolean getIsFrom() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(IS_FROM_HOME, false);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // Replies carrying other request codes are left to the superclass.
        if (RequestCode == REQUEST_ORDER_DETAIL) {
            processOrderDetail(object);
        }
    }

    private void processOrderDetail(JSONObject object) {
        NewOrderDetail orderDetail = NewOrderDetail.jsonToObj(MResultUtil.getObjDATA(object));
        // If parsing yields null, no fragment is started.
        if (orderDetail != null) {
            if (orderDetail.isLawServerOrder()) {
                // 律师服务订单
                NewOrderDetailFragment.start(this, orderDetail);
            } else {
                // 增值服务订单
                NewOrderIncrementDetailFragment.start(this,orderDetail);
            }

        }
    }

    @Override
    public String getToobarCustomTitle() {
        return "订单详情";
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void gotoOrderDetail(FragmentActivity ac, String orderId) {
        // IS_FROM_HOME is set true only when the caller is a MainActivity; getIsFrom reads it back
        // and defaults to false.
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_ORDERID, orderId);
        //表示是从首页那边打开的
        intent.putExtra(IS_FROM_HOME, ac instanceof MainActivity);
        ActivityJumpUtil.jump(ac, NewOrderDetailActivity.class, intent);
    }
}
