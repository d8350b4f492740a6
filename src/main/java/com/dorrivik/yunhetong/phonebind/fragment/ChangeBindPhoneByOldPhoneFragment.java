/*
 * Verifies that the user still holds the currently bound phone by using an SMS code. initView
 * shows the masked number, keeps the full number and registers this fragment as the send button's
 * listener. send asks the server for a code, and authOldPhone posts the typed code with the same
 * number. Both replies reach onHttpOk, which uses the request code either to start the button
 * countdown or to move the host activity to the new-phone step.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.phonebind.activity.BindPhoneActivity;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通过发送验证码到原绑定手机
 */

public class ChangeBindPhoneByOldPhoneFragment extends ChangeBindPhoneBaseFragment implements View.OnClickListener, SendIdenCodeButton.SendIdenCodeButtonListener {
    /**
     * Request codes that let onHttpOk tell the verification reply apart from the send-code reply.
     */
    public static final int HTTP_REQUEST_AUTHOLDPHONE = 1001;
    public static final int HTTP_REQUEST_SENDCHECKCODE = 1002;
    public static final String TAG = "ChangeBindPhoneByOldPhoneFragment";
    @NotEmpty(order = 1, messageId = R.string.vd_regist_authcode)
    @BindView(R.id.yht_changephonebycard_form_auth_msg_et)
    EditText authCodeEt;
    @BindView(R.id.old_phone)
    TextView mOldPhoneEt;
    @BindView(R.id.yht_changephonebycard_form_sendcode)
    SendIdenCodeButton mSendIdenCodeButton;


    /**
     * Full bound number from UserManager, used in both requests, while the screen shows only the
     * masked form.
     */
    String mPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_changebindphonebyoldphone_fragment, container, false);
        ButterKnife.bind(this, ui);
        // Must run after ButterKnife.bind, because it writes to the bound views.
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        mOldPhoneEt.setText(UserManager.getOmitCellNum());
        mPhone = UserManager.getCellNum();
        // Registers this fragment as the listener whose send callback issues the code request.
        mSendIdenCodeButton.setPhone(mPhone);
        mSendIdenCodeButton.setmSendIdenCodeButtonListener(this);
    }

    @Override
    @OnClick({R.id.change_bindphone_byoldphone, R.id.changephone_btn_delete})
    public void onClick(View v) {
        int which = v.getId();
        switch (which) {

            case R.id.change_bindphone_byoldphone:
                authOldPhone();
                break;
            case R.id.changephone_btn_delete:
                authCodeEt.setText("");
                break;
            default:
                break;

        }
    }

    /**
     * 请求验证原手机
     */
    public void authOldPhone() {
        // Stops before any request if the code field is empty.
        if (!checkForm()) {
            return;
        }

        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_changebindphone_checkoldphone);
        Map<String, Object> params = new ArrayMap<>();
        params.put("message", authCodeEt.getText().toString());
        params.put("mobile", mPhone);
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_AUTHOLDPHONE, params);
    }

    private boolean checkForm() {
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
        return isValid;
    }

    @Override
    public void onHttpOk(String url, final JSONObject object, final int RequestCode) {
        // Success and attachment are checked together, so a failed reply of either kind does
        // nothing here, including not starting the countdown.
        if (MResultUtil.isSuccess(object) && isAdded() && getActivity() != null) {
            switch (RequestCode) {
                case HTTP_REQUEST_AUTHOLDPHONE:
                    Activity ac = getActivity();
                    if (ac instanceof BindPhoneActivity) {
                        ((BindPhoneActivity) ac).gotoSetNewPhone();
                    }
                    break;

                case HTTP_REQUEST_SENDCHECKCODE://发送验证码
                    if (mSendIdenCodeButton != null) {
                        // The countdown starts only after the server has accepted the send
                        // request.
                        mSendIdenCodeButton.sendCountdownMsg();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    //发送验证码
    @Override
    public void send(String phone) {
        // Posts the stored mPhone as the mobile number rather than the phone argument.
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_bind_oldphone_sendcode);
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", mPhone);
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_SENDCHECKCODE, params);
    }
}
