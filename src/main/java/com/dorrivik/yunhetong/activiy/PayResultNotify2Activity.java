/*
 * Shows a payment result screen built from Intent extras. launch packs the order type, order
 * description, result text and an icon resource id into an Intent and passes it to
 * ActivityJumpUtil.jumpAndFinish. onCreate reads the same keys back to fill the result text, the
 * description and the result view's drawable. The order type is kept in a field so the goto
 * button's label and its click handling can both check for the value "2".
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;

/**
 * 支付结果页面。
 */
@Deprecated
public class PayResultNotify2Activity extends MActionBarActivity implements View.OnClickListener {
    public static final String TAG = "PayResultNotifyActivity";


    /**
     * These extra keys are shared by launch and onCreate, and both sides must use the same
     * constants or the fields come up empty.
     */
    public static final String PAY_RESULT_KEY = "PAYRESULT";
    public static final String PAY_RESULT_DESC_KEY = "PAYRESULTDESC";
    public static final String ORDER_RESULT_ICON_KEY = "ORDER_RESULT_ICON";
    public static final String ORDER_TYPE_KEY = "ORDERR_TYPE";

    public static final int REQUEST_CODE_PAY = 1;
    public static final int REQUEST_CODE_ORDER = 2;

    public static final int REQUEST_CODE_ORDER_LIST = 1003;

    private TextView payResultView;
    private TextView gotoOrderButton;
    private TextView payResultDescView;


    /**
     * Set in onCreate from ORDER_TYPE_KEY and read again in onClick. It stays null when the extra
     * is absent.
     */
    private String orderType;
    public static final String SUCCESS_TEXT = "支付成功";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_pay_result_notify2_ac);
        Intent intent =getIntent();
        if(intent != null){
            String payResult = intent.getStringExtra(PAY_RESULT_KEY);
            String orderDesc = intent.getStringExtra(PAY_RESULT_DESC_KEY);
            orderType = intent.getStringExtra(ORDER_TYPE_KEY);

            // -1 means no icon, so a caller passing -1 gets no drawable. Any other value is used
            // as a drawable resource id.
            int icon = intent.getIntExtra(ORDER_RESULT_ICON_KEY,-1);

            payResultView = getAQuery().id(R.id.pay_result).getTextView();
            gotoOrderButton = getAQuery().id(R.id.ly_pay_result_notify2_ac_goto).getTextView();
            payResultDescView = getAQuery().id(R.id.pay_result_desc).getTextView();

            TextBinder.setText(payResultView, payResult);

            if(SUCCESS_TEXT.equals(payResult))
                TextBinder.setText(payResultDescView, orderDesc);
            else
                TextBinder.setText(payResultDescView, orderDesc);
            if(icon != -1){
                TextBinder.setDrawable(payResultView,getResources().getDrawable(icon));
            }

            // Only order type "2" relabels the button, and any other value, including null, keeps
            // the layout's text. Calling equals on the literal means a null orderType cannot
            // throw.
            if("2".equals(orderType))
                gotoOrderButton.setText("我的订单");

            gotoOrderButton.setOnClickListener(this);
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
        // With a null order, the type and description extras are left out, so onCreate reads null
        // for both.
        if(mOrder != null){
            intent.putExtra(ORDER_TYPE_KEY,mOrder.getOrderType());
            intent.putExtra(PAY_RESULT_DESC_KEY,mOrder.getOrderDesc());
        }
        intent.putExtra(PAY_RESULT_KEY,payResult);
        intent.putExtra(ORDER_RESULT_ICON_KEY,icon);
        ActivityJumpUtil.jumpAndFinish(context, PayResultNotify2Activity.class,intent);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ly_pay_result_notify2_ac_goto:
                if("2".equals(orderType)){
                }
                break;
            default:
                break;
        }
    }
}
