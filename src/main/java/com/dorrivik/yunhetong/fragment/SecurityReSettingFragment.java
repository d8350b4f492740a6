/*
 * Checks a code requested for the user's phone before the security questions may be set or reset.
 * The send button asks the server for a code with request 1001, and onHttpOk starts the button's
 * countdown once that succeeds. Typing a six-character code enables submit, which validates the
 * form and sends the code for checking with request 1002. A successful check swaps
 * SecuritySettingFragment into content_frame. Both requests use this fragment as the HTTP callback
 * and are told apart only by their request codes.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONObject;

public class SecurityReSettingFragment extends CommonFragment implements View.OnClickListener {

    /**
     * These codes are passed to HttpClientProxy and switched on in onHttpOk, so they must stay
     * distinct from each other.
     */
    public static final int HTTP_REQUEST_SENDRESETPHONECODE = 1001;
    public static final int HTTP_REQUEST_CHECKESETPHONECODE = 1002;

    /**
     * FormValidator checks the annotated fields by their order values, so an empty phone is
     * reported before an empty code.
     */
    @NotEmpty(messageId = R.string.vd_regist_phone, order = 1)
    @BindView(R.id.phonenumber)
    FontTextView mPhone;
    @BindView(R.id.authcode)
    public SendIdenCodeButton mSendIdenCodeButton;
    @NotEmpty(messageId=R.string.vd_regist_authcode, order=2)
    @BindView(R.id.authcode_et)
    EditText mAuthCode;
    @BindView(R.id.submit)
    public Button mSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_security_reset_fragment, null);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        // The label gets the masked number from getOmitCellNum, while the send button gets the
        // full number from getCellNum.
        MTextViewUtil.setText(mPhone, UserManager.getOmitCellNum());
        mSendIdenCodeButton.setPhone(UserManager.getCellNum());
        mSendIdenCodeButton.setmSendIdenCodeButtonListener(new SendIdenCodeButton.SendIdenCodeButtonListener() {
            @Override
            public void send(String phone) {
                String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_sendeditPwdProtectMessage);
                HttpClientProxy.getInstance().get(getActivity(), url, SecurityReSettingFragment.this, HTTP_REQUEST_SENDRESETPHONECODE);
            }
        });

        // Submit starts grayed out and unclickable until the code field reaches six characters.
        mSubmit.setBackgroundResource(R.color.gray_alph30);
        mSubmit.setClickable(false);
        mAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly six acts here, and no branch in this watcher turns the
                // button off again once it is enabled.
                if (s.length() == 6) {
                    mSubmit.setClickable(true);
                    mSubmit.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
                }
            }
        });
    }

    @Override
    public String getToobarCustomTitle() {
        // The title depends on whether the user already has security questions: one literal is for
        // resetting them and the other for first setup.
        if (UserManager.isHasQueston()) {
            return "重置密保";
        } else {
            return "设置密保";
        }
    }

    /**
     * Swaps a new instance into the activity's content_frame container without adding it to the
     * back stack, so the host layout must contain that id.
     */
    public static void start(AppCompatActivity ac) {
        SecurityReSettingFragment fg = new SecurityReSettingFragment();
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }

    @OnClick(R.id.submit)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Runs the @NotEmpty checks on mPhone and then mAuthCode, and reports the first
                // failure through a snackbar callback; only a passing form reaches checkResetMsg.
                boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
                if (isValid) {
                    checkResetMsg();
                }
                break;
            default:
                break;
        }
    }

    public void checkResetMsg() {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_checkEditPwdProtectionMessage);
        final String resetCode = mAuthCode.getText().toString();
        // Guards the empty case even when this is reached without the validation in onClick: an
        // empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(resetCode)) {
            ToastUtil.showToast("验证码不能为空");
            return;
        }
        // The code travels as the authCode query parameter of a GET request.
        url = LxUrlUtil.setParam(url, "authCode", resetCode);
        HttpClientProxy.getInstance().get(getActivity(), url, this, HTTP_REQUEST_CHECKESETPHONECODE);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Replies are ignored unless the server reports success and the fragment is still
        // attached, so a response that arrives after the user has left touches no views and starts
        // no transaction.
        if (MResultUtil.isSuccess(object) && isAdded() && getActivity() != null) {
            switch (RequestCode) {
                case HTTP_REQUEST_SENDRESETPHONECODE:
                    // The binding nulls this field on unbind, and this check covers that case.
                    if (mSendIdenCodeButton != null) {
                        mSendIdenCodeButton.sendCountdownMsg();
                    }
                    break;
                case HTTP_REQUEST_CHECKESETPHONECODE://验证成功
                    if (MResultUtil.isSuccess(object)) {
                        // Replaces this fragment with the question-setting screen in the same
                        // container.
                        SecuritySettingFragment.start((AppCompatActivity) getActivity());
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
