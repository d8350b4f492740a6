/*
 * Registration screen: collects email, password, phone and SMS code, requests an SMS code for the
 * phone, and submits the registration. initView pulls the inner EditTexts out of the bound wrapper
 * views, so it must run before the watcher, the validator or submit touch those fields. Both
 * outgoing posts carry a request code, and onHttpOk branches on it: 10 for the registration
 * submit, 11 for the SMS-code request. The user type sent is whatever setType stored, or 0 if it
 * was never called.
 */
package com.dorrivik.yunhetong.regist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.safe.EncryptionKit;
import com.dorrivik.yunhetong.basiclib.utils.GenerateRandomNumber;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.StringUtil;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.regexp.RegistRegexpCheck;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;
import com.dorrivik.yunhetong.view.SendMsgCodeButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户注册
 *
 */
public class RegistFragment extends CommonFragment {
    private static final String TAG = "RegistFragment";

    private static final int request_code_submit = 10;

    private static final int request_code_send_security = 11;

    public static final String USERTYPE = "userType";

    private static final String LOGINEMAIL = "loginEmail";

    private static final String PASSWORD = "password";

    private static final String CELLNUM = "cellNum";

    private static final String AUTHCODE = "authCode";

    @NotEmpty(messageId = R.string.vd_login_email, order = 1)
    EditText mEmail;

    @NotEmpty(messageId = R.string.vd_regist_password, order = 2)
    EditText mPassword;

    @NotEmpty(messageId = R.string.vd_regist_authcode, order = 5)
    EditText mAuthCode;

    @BindView(R.id.regist_email_et)
    CleanableEditeTextView mEmailWrap;

    @BindView(R.id.regist_password_et)
    PwdShowEditeTextView mPasswordWrap;

    @BindView(R.id.regist_auth_msg_et)
    CleanableEditeTextView mAuthCodeWrap;


    @BindView(R.id.regist_phone_et)
    CleanableEditeTextView mRegistPhoneWrap;

    /**
     * Form validation needs at least 11 characters here. The send button follows a separate rule:
     * exactly 11 characters once spaces are removed.
     */
    @NotEmpty(messageId = R.string.vd_regist_phone, order = 4)
    @MinLength(value = 11, messageId = R.string.vd_regist_phone, order = 4)
    private EditText mRegistPhone;

    @BindView(R.id.regist_sendcodebt)
    SendMsgCodeButton mSendMsgCodeButton;

    /**
     * Sent as userType in submit. Set it through setType before the user submits, or it stays 0.
     */
    int type;

    /**
     * Keeps the send-code button in step with the phone field. The button is enabled and blue only
     * when the phone, with spaces removed, is exactly 11 characters long.
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String inputStr = s.toString();
            Lx.d(TAG, "beforeTextChanged:" + inputStr);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String inputStr = s.toString();
            Lx.d(TAG, "onTextChanged:" + inputStr);
            String phone = mRegistPhone.getText().toString().replaceAll(" ", "");
            // While the countdown runs the button is left alone, so editing the number can't
            // re-enable it mid-countdown. For example, '138 0013 8000' strips to 11 characters and
            // enables the button, while '1380013800' has 10 and greys it out.
            if (!mSendMsgCodeButton.isRuning.get()) {
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    mSendMsgCodeButton.setEnabled(false);
                    mSendMsgCodeButton.setTextColor(getResources().getColor(R.color.color5_999999));
                } else {
                    mSendMsgCodeButton.setEnabled(true);
                    mSendMsgCodeButton.setTextColor(getResources().getColor(R.color.color5_4081ff));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputStr = s.toString();
            Lx.d(TAG, "afterTextChanged:" + inputStr);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly5_resgist_pager, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        // Ignores the incoming config and always returns doNoting.
        old = ToolBarConfig.doNoting;
        return old;
    }

    @Override
    public void initView(View ui) {
        // Unwraps the real EditTexts from the bound custom views. The annotations, the watcher and
        // submit all work on these inner fields.
        mEmail = mEmailWrap.getEditText();
        mPassword = mPasswordWrap.getEditText();
        mAuthCode = mAuthCodeWrap.getEditText();
        mRegistPhone = mRegistPhoneWrap.getEditText();
        mRegistPhone.addTextChangedListener(new PhoneTextWatcher());
        mSendMsgCodeButton.setPhoneEdit(mRegistPhone);
        // Starts disabled; only the watcher enables it, once a number of the right length is
        // typed.
        mSendMsgCodeButton.setEnabled(false);
        mSendMsgCodeButton.setmSendIdenCodeButtonListener(new SendIdenCodeButton.SendIdenCodeButtonListener() {
            @Override
            public void send(String phone) {
                String phoneTmp = phone.replaceAll(" ", "");
                // Checks again at send time and shows a toast if the field is empty or has fewer
                // than 11 characters after spaces are stripped.
                if (TextUtils.isEmpty(phone) || phoneTmp.length() < 11) {
                    ToastUtil.showToast("请输入正确的手机号");
                } else {
                    String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_sendmsg);
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("phone", phoneTmp);
                    //生成token校验
                    String token = GenerateRandomNumber.getCharAndNumr(5);
                    String cerAuth = token + EncryptionKit.md5Encrypt("YOUR_CER_AUTH_SECRET").toUpperCase();
                    cerAuth = EncryptionKit.md5Encrypt(cerAuth).toUpperCase();
                    params.put("cerAuth", cerAuth);
                    params.put("token", token);
                    // postByContext delivers the reply to this fragment's onHttpOk with code 11.
                    HttpClientProxy.getInstance().postByContext(url, RegistFragment.this, request_code_send_security, params);
                }
            }
        });
    }


    /**
     * Runs the annotation checks on this fragment's fields, shows any failure through a snackbar
     * callback, and returns the validator's result.
     */
    private boolean checkForm() {
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
        if (isValid) {
            return true;
        }
        return isValid;
    }

    /**
     * The checks run in order: RegistRegexpCheck on the space-stripped email, password and phone,
     * then annotation validation, then rejection of passwords that contain Chinese characters. The
     * registration is posted only if all three pass. Every value loses its spaces before it is
     * checked or sent, so 'a b' is posted as 'ab'.
     */
    public void submit() {
        String email = mEmail.getText().toString().replaceAll(" ", "");
        String pwd = mPassword.getText().toString().replaceAll(" ", "");
        String phone = mRegistPhone.getText().toString().replaceAll(" ", "");
        // 账号、密码、验证码、邮箱
        if (RegistRegexpCheck.validate(email, pwd, phone)) {
            if (checkForm()) {
                if (StringUtil.isContainChinese(pwd)) {
                    ToastUtil.showToastAsyn("密码请勿输入中文字符");
                    return;
                }
                //执行注册操作
                String authCode = mAuthCode.getText().toString().replaceAll(" ", "");
                Map<String, Object> params = new ArrayMap<>();
                params.put(LOGINEMAIL, email);
                params.put(PASSWORD, pwd);
                params.put(CELLNUM, phone);
                params.put(AUTHCODE, authCode);
                params.put(USERTYPE, type);
                String url = LxUrlUtil.getUrl(this, R.string.url_user_regist);
                // The reply arrives in onHttpOk with code 10.
                HttpClientProxy.getInstance().post(getActivity(), url, this, request_code_submit, params, true);
            }
        }
    }

    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpcode) {

    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Drops replies that MResultUtil rejects, and any reply that arrives after the fragment is
        // detached, because the dialogs below need a live activity.
        if (!MResultUtil.isSuccess(object) || !isAdded() || getActivity() == null) {
            return;
        }
        // On a successful registration, shows a notice dialog whose confirm button closes the host
        // activity.
        if (RequestCode == request_code_submit && MResultUtil.isSuccess(object, false)) {
            NoticeAlertDialog.getNoticeAlertDialog(getActivity(), new NoticeAlertDialog.NoticeAlertDialogListner() {
                @Override
                public void sure(int id, AlertDialog alertDialog) {
                    ActivityJumpUtil.finish(getActivity());
                    alertDialog.cancel();
                }
            }, 1, R.string.tip_regist_success_title, R.string.tip_regist_success_msg).show();
        } else if (RequestCode == request_code_send_security) {
            // The SMS request was accepted, so the button's countdown starts, provided the button
            // field is set.
            if (mSendMsgCodeButton != null) {
                mSendMsgCodeButton.sendCountdownMsg();
            }
        } else {
            // Any other reply, including a registration reply that fails the two-argument
            // isSuccess check, shows the server message as both title and body.
            NoticeAlertDialog.getNoticeAlertDialog(getActivity(), new NoticeAlertDialog.NoticeAlertDialogListner() {
                @Override
                public void sure(int id, AlertDialog alertDialog) {
                    alertDialog.cancel();
                }
            }, 1, MResultUtil.getMSG(object), MResultUtil.getMSG(object)).show();
        }
    }

    /**
     * Submit runs the checks and posts. Go-to-login closes the host activity. The protocol link
     * opens the protocol URL through openLinkBySystem.
     */
    @OnClick({R.id.regist_submit, R.id.regist_gotologin, R.id.protocol_link})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_submit:
                submit();
                break;
            case R.id.regist_gotologin:
                ActivityJumpUtil.finish(getActivity());
                break;
            case R.id.protocol_link:
                ActivityJumpUtil.openLinkBySystem(getActivity(), LxUrlUtil.getUrl(this, R.string.url_user_protocol));
                break;
        }
    }

    /**
     * Returns this fragment so the call can be chained when the fragment is created.
     */
    public Fragment setType(int type) {
        this.type = type;
        return this;
    }

}
