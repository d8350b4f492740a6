/*
 * Shows the current payment result screen. launch puts the order type, description and id from an
 * OrderInfoBeforePay, plus the result text and icon id, into an Intent and passes it to
 * ActivityJumpUtil.jumpAndFinish. onCreate reads them into an icon, a result line and a hint line.
 * orderId and orderType are kept in fields so the My Order button's click can open MyOrderActivity
 * for that order, which happens only when the type is "2".
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;

/**
 * 支付结果提示界面。<br>
 * 通过 {@link #launch} 启动。
 */
public class PayResultNotifyActivity2 extends MActionBarActivity implements View.OnClickListener {
    public static final String TAG = "PayResultNotifyActivity";

    public static final String PAY_RESULT_KEY = "PAYRESULT";
    public static final String PAY_RESULT_DESC_KEY = "PAYRESULTDESC";
    public static final String ORDER_RESULT_ICON_KEY = "ORDER_RESULT_ICON";
    public static final String ORDER_TYPE_KEY = "ORDERR_TYPE";
    public static final String SUCCESS_TEXT = "支付成功!";
    /**
     * ORDER_ID_KEY carries the id that onClick later passes to MyOrderActivity.start. launch and
     * onCreate must use the same keys.
     */
    public static final String ORDER_ID_KEY = "ORDERR_ID";

    private ImageView resultIconView;
    private TextView resultView;
    private TextView hintView;
    private TextView payResultDescView;
    private String orderType;
    private String orderId;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_pay_result_notify2);
        Intent intent =getIntent();
        if(intent != null){
            String payResult = intent.getStringExtra(PAY_RESULT_KEY);
            String orderDesc = intent.getStringExtra(PAY_RESULT_DESC_KEY);
            // Both values are stored in fields because onClick runs later and needs them.
            orderId = intent.getStringExtra(ORDER_ID_KEY);
            orderType = intent.getStringExtra(ORDER_TYPE_KEY);

            // The icon value is -1 when the extra is missing.
            int icon = intent.getIntExtra(ORDER_RESULT_ICON_KEY,-1);

            resultIconView = getAQuery().id(R.id.iv_payresult_icon).getImageView();
            resultView = getAQuery().id(R.id.tv_pay_result).getTextView();
            hintView = getAQuery().id(R.id.tv_pay_hint).getTextView();

            // Registers this activity as the button's click listener, and onClick dispatches on
            // the view id.
            getAQuery().id(R.id.btn_pay_into_myorder).clicked(this);

            resultIconView.setImageResource(icon);
            resultView.setText(payResult);
            hintView.setText(orderDesc);
        }

    }





    /**
     *
     * @param mOrder 订单信息。
     * @param payResult 支付结果
     * @param icon 支付结果图标
     * */
    public static void launch(Activity context, OrderInfoBeforePay mOrder, String payResult,
                              int icon){
        Intent intent = new Intent();
        // With a null order, the type, description and id are missing. orderType then stays null,
        // so a button click opens nothing.
        if(mOrder != null){
            intent.putExtra(ORDER_TYPE_KEY,mOrder.getOrderType());
            intent.putExtra(PAY_RESULT_DESC_KEY,mOrder.getOrderDesc());
            intent.putExtra(ORDER_ID_KEY,mOrder.getOrderId());
        }
        intent.putExtra(PAY_RESULT_KEY,payResult);
        intent.putExtra(ORDER_RESULT_ICON_KEY,icon);
        ActivityJumpUtil.jumpAndFinish(context, PayResultNotifyActivity2.class,intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_pay_into_myorder:
                // Only order type "2" opens MyOrderActivity with the stored id. Other types fall
                // through to break.
                if ("2".equals(orderType))
                {
                    MyOrderActivity.start(this, orderId, MyOrderActivity.class);
                }
                break;

            default:
                break;
        }
    }
}
