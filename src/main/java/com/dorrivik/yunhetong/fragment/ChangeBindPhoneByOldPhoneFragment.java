/*
 * Verifies ownership of the currently bound phone before a phone change. The old number is
 * pre-filled from UserManager and linked to SendIdenCodeButton, whose listener callback send()
 * requests a code for that number with SEND_CODE_REQUEST. Submitting validates number and code,
 * then posts both with CHECK_OLD_PHONE_REQUEST. Only a success reply to that code moves the
 * hosting BindPhoneActivity to the set-new-phone step.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.BindPhoneActivity;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeBindPhoneByOldPhoneFragment extends ChangeBindPhoneBaseFragment implements View.OnClickListener, SendIdenCodeButton.SendIdenCodeButtonListener {

    public static final String TAG = "ChangeBindPhoneByOldPhoneFragment";

    /**
     * Request codes for this fragment's HTTP callbacks; onHttpOk uses them to tell the check reply
     * from the send-code reply.
     */
    public static final int CHECK_OLD_PHONE_REQUEST = 1001;
    public static final int SEND_CODE_REQUEST = 1002;

    /**
     * Order 1 and 2 make FormValidator report an empty number before an empty code.
     */
    @NotEmpty(messageId = R.string.vd_regist_phone, order = 1)
    private EditText oldPhoneEdit;
    @NotEmpty(messageId = R.string.vd_regist_authcode, order = 2)
    private EditText authCodeEdit;
    SendIdenCodeButton sendCodeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_changebindphonebyoldphone_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void initView() {
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_bindphone_checkoldphone);
        sendCodeButton = (SendIdenCodeButton) mAQuery.id(R.id.yht_changephonebycard_form_sendcode).getView();
        oldPhoneEdit = mAQuery.id(R.id.old_phone).getEditText();
        authCodeEdit = mAQuery.id(R.id.yht_changephonebycard_form_auth_msg_et).getEditText();
        // Pre-filled with the bound number; whatever the field holds at send or submit time is
        // what gets sent.
        oldPhoneEdit.setText(UserManager.getCellNum());
        mAQuery.id(R.id.change_bindphone_byoldphone).clicked(this);

        // The button gets the phone field and this fragment as listener, so its send request comes
        // back through send().
        sendCodeButton.setPhoneEdit(oldPhoneEdit);
        sendCodeButton.setmSendIdenCodeButtonListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_bindphone_byoldphone:
                submitOldPhoneCheck();
                break;
        }
    }

    public void submitOldPhoneCheck() {
        if(checkForm()) {
            String url = UrlBuilder.build(getActivity(), R.string.url_user_changebindphone_checkoldphone);
            Map<String, Object> params = new HashMap<String, Object>();

            // The server receives the code under message and the number under mobile.
            params.put("message", authCodeEdit.getText().toString());
            params.put("mobile", oldPhoneEdit.getText().toString());

            HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, CHECK_OLD_PHONE_REQUEST, getActivity());
            mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params, JSONObject.class, cb);

        }
    }

    private boolean checkForm() {
        // 验证输入合法性
        boolean isValidForm = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true));
        return isValidForm;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
        Lx.d(TAG, "onHttpOk" + object);
        // Non-success replies and replies after detach are both dropped here.
        if (!JsonUtils.isSuccess(object) || !isAdded() || getActivity() == null) {
            return;
        }
        switch (RequestCode) {
            case CHECK_OLD_PHONE_REQUEST:
                Activity ac = getActivity();
                if (ac instanceof BindPhoneActivity) {
                    BindPhoneActivity mac = (BindPhoneActivity) ac;
                    mac.showChangeBindPhoneSetNewPhone();
                }
                break;
            // A successful SEND_CODE_REQUEST reply lands here and changes nothing.
            default:
                break;

        }
    }

    // 向原手机号发送验证码
    @Override
    public void send(String phone) {
        // Reads the number from oldPhoneEdit rather than the phone argument, and skips checkForm,
        // so an empty code field does not block sending.
        String url = UrlBuilder.build(getActivity(), R.string.url_user_bind_oldphone_sendcode);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", oldPhoneEdit.getText().toString());

        // SEND_CODE_REQUEST makes a success reply fall to the default branch of onHttpOk, so
        // sending a code never advances the flow.
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, SEND_CODE_REQUEST, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params, JSONObject.class, cb);
    }

}
