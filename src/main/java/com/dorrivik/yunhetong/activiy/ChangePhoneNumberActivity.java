/*
 * Shows the phone number from UserManager.getOmitCellNum together with the account-limit text, and
 * starts the rebinding flow. The change button launches BindPhoneActivity for a result and
 * finishes this screen straight away. The activity opts into EventBus and rebuilds its text when a
 * sticky SetNewPhoneNumberEvent arrives.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.event.SetNewPhoneNumberEvent;
import com.dorrivik.yunhetong.phonebind.activity.BindPhoneActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 切换手机号
 */
public class ChangePhoneNumberActivity extends MActionBarActivity {

    @BindView(R.id.changephone_btn_change)
    TextView changephoneBb;
    @BindView(R.id.changephone_txt_content)
    TextView txtContent;

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, ChangePhoneNumberActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly6_activity_change_phonenumber);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Rebuilt from UserManager on each call, so the event handler below can refresh it after
        // the number changes.
        String content = "你的手机号是" + UserManager.getOmitCellNum() + "，一个手机号可以注册一个个人用户账号和三个企业用户账号。";
        MTextViewUtil.setText(txtContent, content);
    }

    @Override
    public String getToobarCustomTitle() {
        return "手机号";
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, true);
    }

    @OnClick(R.id.changephone_btn_change)
    public void onViewClicked() {
        // Starts BindPhoneActivity with request code 1, then finishes this activity in the same
        // click.
        ActivityJumpUtil.jumpActivityForResult(this, new Intent(), BindPhoneActivity.class, 1);
        ActivityJumpUtil.finish(this);
    }


    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    /**
     * sticky = true means an event posted before registration is still delivered once the activity
     * registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(SetNewPhoneNumberEvent event) {
        initView();
    }
}
