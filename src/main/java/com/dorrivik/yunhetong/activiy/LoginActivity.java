/*
 * Login screen that reads an email and password, checks both are non-empty, and passes the sign-in
 * to UserLoginPresenter. The presenter is created in onCreate and initialised in initView with an
 * optional account to switch to, taken from the intent. It fills the fields through setEmail and
 * setStoredPwd and reads them back through getEmail and getPwd. Static helpers open this screen
 * with a message, a data URI or a new account. A sticky event for a wrong user name or password is
 * handled on the main thread.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.presenter.login.IUserLoginView;
import com.dorrivik.yunhetong.activiy.presenter.login.UserLoginPresenter;
import com.dorrivik.yunhetong.basicres.base.activity.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.ViewUtil;
import com.dorrivik.yunhetong.common.umeng.UmengDataUtil;
import com.dorrivik.yunhetong.debug.DebugSetting;
import com.dorrivik.yunhetong.event.UserNameOrPasswordError;
import com.dorrivik.yunhetong.permission.PermissionUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseNoActionbarActivity implements CompoundButton.OnCheckedChangeListener,
        IUserLoginView {
    /**
     * Extra key for a parcelable UserBaseModel; changeAccount writes it and getChangeAccount reads
     * it back.
     */
    public static final String CHANGEACCOUNT_NEWACCOUNT = "CHANGEACCOUNT_NEWACCOUNT";
    /**
     * Only the presence of this extra matters; fromHttp ignores its value.
     */
    public static final String HTTP_IN = "HTTP_IN";
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @NotEmpty(messageId = R.string.vd_login_email, order = 1)
    private EditText mEmailEt;
    @NotEmpty(messageId = R.string.vd_login_password, order = 2)
    private EditText mPasswordEt;
    @BindView(R.id.login_submit)
    Button mSubmit;
    @BindView(R.id.login_email_et)
    CleanableEditeTextView login_email_et;
    @BindView(R.id.login_password_et)
    PwdShowEditeTextView login_password_et;

    UserLoginPresenter mUserLoginPresenter;

    /**
     * The message goes under the key "INTENT_UM_KEY", and the calling screen stays open.
     */
    public static void start(Activity ac, ContractMessages msg) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_UM_KEY", msg);
        ActivityJumpUtil.jump(ac, LoginActivity.class, intent);
    }

    /**
     * Only the data URI of the given intent is carried over; its extras are dropped and the caller
     * is finished.
     */
    public static void gotoLogin(Activity ac, Intent intent) {
        Intent intent2 = new Intent();
        intent2.setData(intent.getData());
        ActivityJumpUtil.jumpAndFinish(ac, LoginActivity.class, intent2);
    }

    public static void changeAccount(Activity ac, UserBaseModel data) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable(CHANGEACCOUNT_NEWACCOUNT, data);
        intent.putExtras(b);
        ActivityJumpUtil.jump(ac, LoginActivity.class, intent);
    }

    @Override
    public boolean getEventBusSetting() {
        // The sticky @Subscribe handler below only receives events while this activity is
        // registered with EventBus.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtil.requireAllPermission(this);
        setContentView(R.layout.ly_login_activity);
        // Sets the status bar colour to white; the third argument asks for dark status bar icons.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        ButterKnife.bind(this);
        mUserLoginPresenter = new UserLoginPresenter(this, this);
        initView();
    }

    private void initView() {
        // The checkbox starts checked only when a stored password exists. It is set before the
        // listener is attached, so this first setChecked does not reach onStorePwdCheckChange.
        mCheckBox.setChecked(!TextUtils.isEmpty(UserManager.getStoredUsePassword()));
        mCheckBox.setOnCheckedChangeListener(this);
        ViewUtil.addTouchDelegate(mCheckBox, 20, 20, 50, 20);
        // These must be assigned before mUserLoginPresenter.init, whose setEmail and setStoredPwd
        // callbacks write to them.
        mEmailEt = login_email_et.getEditText();
        mPasswordEt = login_password_et.getEditText();
        UserBaseModel changeAccount = getChangeAccount();
        mUserLoginPresenter.init(changeAccount);
        // Puts the cursor after any email the presenter has just filled in.
        mEmailEt.setSelection(mEmailEt.getText().length());
    }

    @OnClick({R.id.forget_password, R.id.regist, R.id.login_submit, R.id.logo, R.id.store_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                ActivityJumpUtil.jump(this, ForgetPasswordActivity.class);
                break;
            case R.id.regist:
                ActivityJumpUtil.jump(this, RegistActivity.class);
                break;
            case R.id.login_submit:
                mUserLoginPresenter.login();
                break;
            case R.id.logo:
                // Tapping the logo opens the debug settings.
                DebugSetting.showDeubg(this);
                break;
            case R.id.store_password:
                // If the presenter answers with markStorePwd, the checkbox toggles and
                // onCheckedChanged then reports the new state back to the presenter.
                mUserLoginPresenter.markStorePwd();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mUserLoginPresenter.onStorePwdCheckChange(isChecked);
    }

    /**
     * Returns null when there is no intent, no CHANGEACCOUNT_NEWACCOUNT extra, or an extra that is
     * not a UserBaseModel.
     */
    public UserBaseModel getChangeAccount() {
        Intent intent = getIntent();
        if (intent == null)
            return null;
        if (!intent.hasExtra(CHANGEACCOUNT_NEWACCOUNT))
            return null;
        Parcelable p = intent.getParcelableExtra(CHANGEACCOUNT_NEWACCOUNT);
        if (p instanceof UserBaseModel)
            return (UserBaseModel) p;
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request that returns RESULT_OK opens MainActivity with copied parameters; this
        // screen is not finished here.
        if (resultCode == Activity.RESULT_OK)
            ActivityJumpUtil.jump(this, MainActivity.class, UmengDataUtil.paramsCopy(getIntent(), new Intent()));
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setStoredPwd(String pwd) {
        mPasswordEt.setText(pwd);
    }

    @Override
    public void setEmail(String email) {
        mEmailEt.setText(email);
    }

    @Override
    public void loginBtClick() {
        // Routes through onClick so a programmatic login takes the same path as a tap on the
        // submit button.
        onClick(mSubmit);
    }


    @Override
    public void markStorePwd() {
        mCheckBox.setChecked(!mCheckBox.isChecked());
    }


    @Override
    public boolean validateform() {
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(this, true));
        return isValid;
    }

    @Override
    public String getEmail() {
        if (TextUtils.isEmpty(mEmailEt.getText().toString()))
            return mEmailEt.getText().toString();
        return mEmailEt.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getPwd() {
        if (TextUtils.isEmpty(mPasswordEt.getText().toString()))
            return mPasswordEt.getText().toString();
        return mPasswordEt.getText().toString().replaceAll(" ", "");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void event(UserNameOrPasswordError event) {
        // Runs on the main thread because the subscription asks for ThreadMode.MAIN; it calls
        // dismiss(true), then event.removeSelf().
        dismiss(true);
        event.removeSelf();
    }

    @Override
    public boolean fromHttp() {
        Intent intent = getIntent();
        if (intent == null)
            return false;
        if (intent.hasExtra(HTTP_IN))
            return true;
        return false;
    }
}
