/*
 * Shows the purchase result for one product and hands control back to the caller. start passes the
 * product name as an extra, and onCreate binds the views before writing that name, followed by a
 * success suffix, into the label. Leaving by the complete button and leaving by the back key both
 * set result code 9997 and post a sticky AccountRefreshEvent, so the caller sees the same outcome
 * whichever way the user exits.
 */
package com.dorrivik.yunhetong.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.AccountRefreshEvent;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends MActionBarActivity {

    /**
     * Intent extra key shared by start and getIntentData.
     */
    public final static String PRODUCT_NAME = "productName";
    @BindView(R.id.paysuccess_text_name)
    TextView textName;
    @BindView(R.id.paysuccess_btn_complete)
    TextView btnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_paysuccess);
        ButterKnife.bind(this);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no intent the label keeps whatever text the layout gives it.
        if (intent != null) {
            String productName = intent.getStringExtra(PRODUCT_NAME);
            MTextViewUtil.setText(textName, productName + "购买成功");
        }
    }

    public static void start(Activity ac, String productName) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_NAME, productName);
        // Launched through ActivityJumpUtil with request code 1001.
        ActivityJumpUtil.jumpActivityForResult(ac, intent, PaySuccessActivity.class, 1001);
    }

    @Override
    public String getToobarCustomTitle() {
        return "支付结果";
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, true);
    }

    @OnClick(R.id.paysuccess_btn_complete)
    public void onViewClicked() {
        this.setResult(9997);
        publishRefreshEvent();
        ActivityJumpUtil.finish(this);
    }

    @Override
    public void onBackPressed() {
        this.setResult(9997);
        publishRefreshEvent();
        super.onBackPressed();
    }

    public static void publishRefreshEvent(){
        // Sticky posting keeps the latest event in EventBus, so subscribers that register after
        // this screen closes still receive it.
        EventBus.getDefault().postSticky(new AccountRefreshEvent());
    }
}
