/*
 * Lets the user change the password. On submit the form is validated and spaces are stripped from
 * both entries. The new password is then rejected if it is empty or contains Chinese characters;
 * otherwise the old and new passwords are posted. A successful response calls UserManager.logout.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.common.StringUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends MActionBarActivity implements View.OnClickListener {
    /**
     * Request code sent with the post; onHttpOk does not check it.
     */
    public static final int HTTPREQUEST_SUBMIT = 1;

    /**
     * The validation annotations sit on these plain EditText fields rather than on the bound
     * wrappers, so validation depends on initView having filled them.
     */
    @NotEmpty(order = 1, messageId = R.string.vd_login_password)
    EditText mOldPassword;

    @NotEmpty(order = 2, messageId = R.string.vd_login_password)
    EditText mNewPassword;

    @BindView(R.id.yht_changepassword2)
    PwdShowEditeTextView mNewPasswordWrap;

    @BindView(R.id.yht_changepassword1)
    PwdShowEditeTextView mOldPasswordWrap;

    @BindView(R.id.change_submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_change_password_ac);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // These assignments must run before any submit, or FormValidator would check null fields.
        mOldPassword = mOldPasswordWrap.getEditText();
        mNewPassword = mNewPasswordWrap.getEditText();
        submit.setOnClickListener(this);
    }

    @Override
    public String getToobarCustomTitle() {
        return "修改密码";
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    private void submit() {
        if (!validaForm()) {
            return;
        }
        // Every space is removed, not only leading and trailing ones, so "a b" is sent as "ab". A
        // new password made only of spaces passes NotEmpty but becomes empty here and is stopped
        // by the check below.
        String oldPassword = mOldPassword.getText().toString().replaceAll(" ", "");
        String newPassword = mNewPassword.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast("密码输入不能为空");
            return;
        }
        if (StringUtil.isContainChinese(newPassword)) {
            ToastUtil.showToastAsyn("密码请勿输入中文字符");
            return;
        }
        String url = LxUrlUtil.getUrl(this, R.string.url_user_modifypwd);
        Map<String, Object> params = new ArrayMap<>();
        params.put("oldPwd", oldPassword);//原密码
        params.put("password", newPassword);
        HttpClientProxy.getInstance().post(this, url, this, HTTPREQUEST_SUBMIT, params);
    }

    private boolean validaForm() {
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(this, true));
        return isValid;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // Only a success result triggers UserManager.logout with a null second argument. Failures
        // get only the base handling.
        if (MResultUtil.isSuccess(object)) {
            UserManager.logout(this, null);
        }
    }

    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {
        super.onHttpError(url, msg, RequestCode, httpCode);
    }
}
