/*
 * Tells the user that buying a product failed and offers to give up or retry. start passes the
 * product name, which is shown with a failure suffix. Cancel and the back key both set result 9996
 * before closing, and ConfirmPayInfoActivity forwards that code to its own caller and finishes.
 * Retry closes without setting a result, so the confirm screen stays open.
 */
package com.dorrivik.yunhetong.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

public class PayFailedActivity extends MActionBarActivity {


    public static final String PRODUCT_NAME = "productName";


    @BindView(R.id.payfailed_text_name)
    TextView textName;
    @BindView(R.id.payfailed_btn_cancel)
    TextView btnCancel;
    @BindView(R.id.payfailed_btn_retry)
    TextView btnRetry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_payfailed);
        ButterKnife.bind(this);
        getIntentData();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra(PRODUCT_NAME);
            MTextViewUtil.setText(textName, stringExtra + "购买失败");

        }

    }

    public static void start(Activity ac, String productName) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_NAME, productName);
        // ConfirmPayInfoActivity does not check request code 1002; it reacts only to the result
        // code.
        ActivityJumpUtil.jumpActivityForResult(ac, intent, PayFailedActivity.class, 1002);
    }

    @Override
    public String getToobarCustomTitle() {
        return "支付结果";
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, true);
    }


    @OnClick({R.id.payfailed_btn_cancel, R.id.payfailed_btn_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payfailed_btn_cancel:
                setResult(9996);
                ActivityJumpUtil.finish(this);
                break;
            case R.id.payfailed_btn_retry:
                // No result is set here, so the caller gets RESULT_CANCELED, which it does not
                // forward, and it keeps its screen open for another attempt.
                ActivityJumpUtil.finish(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(9996);
        super.onBackPressed();
    }
}
