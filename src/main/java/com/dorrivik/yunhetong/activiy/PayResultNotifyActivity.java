/*
 * Shows an older payment result screen with the order name, price, id, a timestamp and the result
 * text. launch copies the id, name and total price string from an OrderInfoBeforePay into Intent
 * extras, adds the order type number, result text and icon id, and hands off to
 * ActivityJumpUtil.jumpAndFinish. onCreate reads the extras back by the same key constants and
 * binds them through TextBinder. The time shown is the moment onCreate runs, not a value carried
 * with the order.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

@Deprecated
public class PayResultNotifyActivity extends MActionBarActivity {
    public static final String TAG = "PayResultNotifyActivity";


    /**
     * The icon and type key strings differ from PayResultNotify2Activity's ("ORDERRESULTICON" vs
     * "ORDER_RESULT_ICON", "ORDERTYPE" vs "ORDERR_TYPE"), so extras built for one screen are not
     * read by the other.
     */
    public static final String PAY_RESULT_KEY = "PAYRESULT";
    public static final int REQUEST_CODE_PAY = 1;
    public static final int REQUEST_CODE_ORDER = 2;

    public static final String ORDER_NAME_KEY = "ORDERNAME";
    public static final String ORDER_ID_KEY = "ORDERID";
    public static final String ORDER_TIME_KEY = "ORDERTIME";
    public static final String ORDER_TYPE_KEY = "ORDERTYPE";
    public static final String ORDER_TOTAL_PRICE_KEY = "ORDERTOTTALPRICE";
    public static final String ORDER_RESULT_ICON_KEY = "ORDERRESULTICON";



    private TextView orderNameView;
    private TextView totalPriceView;
    private TextView orderIdView;
    private TextView orderTimeView;

    private TextView payResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_pay_result_notify_ac);
        Intent intent =getIntent();
        if(intent != null){
            String orderId = intent.getStringExtra(ORDER_ID_KEY);
            String orderName = intent.getStringExtra(ORDER_NAME_KEY);
            String payResult = intent.getStringExtra(PAY_RESULT_KEY);
            String totalPrice = intent.getStringExtra(ORDER_TOTAL_PRICE_KEY);

            // -1 means no icon. Otherwise the value is treated as a drawable resource id.
            int icon = intent.getIntExtra(ORDER_RESULT_ICON_KEY,-1);


            orderNameView = getAQuery().id(R.id.order_name).getTextView();
            totalPriceView = getAQuery().id(R.id.order_totalprice).getTextView();
            orderIdView = getAQuery().id(R.id.order_id).getTextView();
            orderTimeView = getAQuery().id(R.id.order_time).getTextView();

            payResultView = getAQuery().id(R.id.pay_result).getTextView();

            TextBinder.setText(orderNameView, orderName);
            // A price is shown with a leading minus, so "12.00" appears as "-12.00".
            TextBinder.setText(totalPriceView, totalPrice == null ? null : "-" + totalPrice);
            TextBinder.setText(orderIdView, orderId);
            // The timestamp comes from the current clock each time onCreate runs, so a recreated
            // activity shows a new time.
            TextBinder.setText(orderTimeView, MTimeUtil.getYMDHMM(new java.util.Date()));

            TextBinder.setText(payResultView, payResult);

            if(icon != -1){
                TextBinder.setDrawable(payResultView,getResources().getDrawable(icon));
            }

            // Debug log of the order id, name and result that were received.
            Lx.d(TAG,orderId + "   "+orderName + "  payResult "+ payResult);
        }

    }

    /**
     *
     * @param mOrder 订单信息。
     * @param payResult 支付结果
     * @param icon 支付结果图标
     * @deprecated
     * */
    @Deprecated
    public static void launch(Activity context, OrderInfoBeforePay mOrder, int subject_,String payResult,
                              int icon){
        Intent intent = new Intent();
        // With a null order, the id, name and price extras are absent, so those views are bound
        // with null text.
        if(mOrder != null){
            intent.putExtra(ORDER_ID_KEY,mOrder.getOrderId());
            intent.putExtra(ORDER_NAME_KEY,mOrder.getOrderName());
            intent.putExtra(ORDER_TOTAL_PRICE_KEY,mOrder.getTotalPriceStr());
        }
        // subject_ is stored as an int extra under the type key.
        intent.putExtra(ORDER_TYPE_KEY,subject_);
        intent.putExtra(PAY_RESULT_KEY,payResult);
        intent.putExtra(ORDER_RESULT_ICON_KEY,icon);
        ActivityJumpUtil.jumpAndFinish(context, PayResultNotifyActivity.class,intent);
    }



}
