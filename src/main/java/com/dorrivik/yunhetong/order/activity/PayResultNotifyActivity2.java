/*
 * Shows the outcome of a payment and refreshes the stored user after a success. gotoResultNotify
 * passes the order id, a result text and an icon resource through the Intent and finishes the
 * calling activity. onCreate binds the views and shows the text and icon, and only when the text
 * equals PAY_RESULT_OK it requests the user detail with request code 1002. The reply arrives in
 * onHttpOk, which replaces the current user. The button opens the order detail by the id kept in
 * orderId and closes this screen.
 */
package com.dorrivik.yunhetong.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.bean.account.User;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import org.json.JSONObject;

/**
 * 支付之后的结果提示信息
 */
public class PayResultNotifyActivity2 extends MActionBarActivity  implements View.OnClickListener{


    public static final String TAG = "PayResultNotifyActivity";

    public static final String ORDERR_ID = "ORDERR_ID";

    public static final String PAYRESULT = "PAYRESULT";

    public static final String ORDER_RESULT_ICON = "ORDER_RESULT_ICON";

    /**
     * Compared for exact equality with the result extra, so a caller must pass this same string
     * for the user refresh to run.
     */
    public static final String PAY_RESULT_OK = "支付成功";

    @BindView(R.id.tv_pay_result)
    TextView mPayResult;
    @BindView(R.id.iv_payresult_icon)
    ImageView mResultIcon;

    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_pay_result_notify2);
        ButterKnife.bind(PayResultNotifyActivity2.this);

        Intent intent = getIntent();
        if (intent != null) {
            String payResult = intent.getStringExtra(PAYRESULT);
            orderId = intent.getStringExtra(ORDERR_ID);
            // -1 is what comes back when no icon extra was put.
            int icon = intent.getIntExtra(ORDER_RESULT_ICON, -1);

            mResultIcon.setImageResource(icon);
            mPayResult.setText(payResult);

            refreshFunctVerify(payResult);
        }
    }

    @Override
    public String getToobarCustomTitle() {
        return  "支付结果";
    }

    public void refreshFunctVerify(String payResult){
        if (PAY_RESULT_OK.equals(payResult)) {
//            更新购买法务功能之后信息
            UserManager.getUserDetail(PayResultNotifyActivity2.this,PayResultNotifyActivity2.this,1002);
        }
    }



    public static void gotoResultNotify(Activity context,OrderInfoBeforePay mOrder,String payResult,int icon){
        Intent intent = new Intent();
        if(mOrder != null)
        intent.putExtra(ORDERR_ID, mOrder.id);
        intent.putExtra(PAYRESULT,payResult);
        intent.putExtra(ORDER_RESULT_ICON,icon);
        ActivityJumpUtil.jumpAndFinish(context,PayResultNotifyActivity2.class,intent);

        context.finish();
    }

    @OnClick({ R.id.btn_pay_into_myorder, })
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay_into_myorder) {
            //        直接跳转到订单详情页面，不用再通过返回键回到订单页面
            NewOrderDetailActivity.gotoOrderDetail(PayResultNotifyActivity2.this, orderId);
            finish();
            // After opening the detail page, asks the activity manager to remove and finish every
            // tracked activity for which the filter returns true, that is each
            // NewOrderDetailActivity instance.
            MActivityManager.removeAndFinishActivityByType( new MActivityManager.TypeFilter(){
                @Override
                public boolean filter(Activity ac) {
                    if (ac instanceof NewOrderDetailActivity) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Filled in onCreate from ORDERR_ID; stays null when gotoResultNotify got a null order, and is
     * then passed as is to the detail page.
     */
    private String orderId ;

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);

        if (MResultUtil.isSuccess(object)) {
            if(MResultUtil.getDATA(object)!=null){
                User u = User.getUserByJsonData(object);
                // Carries the locally stored password over onto the user built from the response
                // before it replaces the current user.
                u.setPassword(UserManager.getPassword());

                //账户信息变更
                UserManager.setUser(u);
            }

        }
    }
}
