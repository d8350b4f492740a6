/*
 * Lets a user recover a password by phone. Typing exactly 11 characters enables the send-code
 * button, whose `send` callback posts the number to the reset-message URL, and a successful reply
 * starts the button's countdown. Submit validates the phone and code fields and posts both to the
 * check URL. A successful check opens the same-cell-number account list with the returned users.
 * Both requests go through `HttpClientProxy` with this fragment as callback, and `onHttpOk` tells
 * them apart by request code. `initView` must run after `ButterKnife.bind`, because it reads
 * `mPhoneWrap`.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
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
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.samecellnumaccount.activity.SameCellNumAccountActivityV5;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;
import com.dorrivik.yunhetong.view.SendMsgCodeButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过手机找回密码
 * <p/>
 */

public class FindPasswordByPhoneFragment extends CommonFragment implements
        SendIdenCodeButton.SendIdenCodeButtonListener, View.OnClickListener {

    private static final String TAG = "FindPasswordByPhoneFrag";

    /**
     * Request codes passed to `HttpClientProxy.post` and switched on in `onHttpOk`. The two values
     * must differ so that each reply reaches its own branch.
     */
    public static final int HTTP_REQUEST_SENDRESETPHONECODE = 1001;
    public static final int HTTP_REQUEST_CHECKESETPHONECODE = 1002;
    @BindView(R.id.phonenumber)
    CleanableEditeTextView mPhoneWrap;
    /**
     * This field is not bound by ButterKnife; `initView` fills it from `mPhoneWrap`.
     * `FormValidator` checks it first (order 1), so an empty phone is reported before an empty
     * code.
     */
    @NotEmpty(messageId = R.string.vd_regist_phone, order = 1)
    public EditText mPhone;

    @NotEmpty(messageId = R.string.vd_regist_authcode, order = 2)
    @BindView(R.id.authcode_et)
    EditText mAuthCode;

    @BindView(R.id.authcode)
    SendMsgCodeButton mSendMsgCodeButton;

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.doNoting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_findpassword_by_phone_fragment, null);
        ButterKnife.bind(this, ui);
        // `initView` has to follow `bind`, since it dereferences the bound `mPhoneWrap` and
        // `mSendMsgCodeButton`.
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        mPhone = mPhoneWrap.getEditText();
        mPhone.addTextChangedListener(new PhoneTextWatcher());
        mSendMsgCodeButton.setPhoneEdit(mPhone);
        // The button starts disabled; `PhoneTextWatcher` enables it once the number has the right
        // length.
        mSendMsgCodeButton.setEnabled(false);
        // Registers this fragment so that the button's request arrives in `send(String)`.
        mSendMsgCodeButton.setmSendIdenCodeButtonListener(this);
    }

    /**
     * Only `onTextChanged` changes anything; the before and after callbacks just log the text.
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
            String phone = mPhone.getText().toString();

            // While `isRuning` is set on the button, typing leaves its enabled state and colour
            // unchanged.
            if (!mSendMsgCodeButton.isRuning.get()) {
                // The length counted here is of the raw text, spaces included. For example, 10
                // digits disable the button and adding an 11th enables it with the blue colour.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    mSendMsgCodeButton.setEnabled(true);
                    mSendMsgCodeButton.setTextColor(getResources().getColor(R.color.color5_4081ff));
                } else {
                    mSendMsgCodeButton.setEnabled(false);
                    mSendMsgCodeButton.setTextColor(getResources().getColor(R.color.color5_999999));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputStr = s.toString();
            Lx.d(TAG, "afterTextChanged:" + inputStr);
        }
    }

    /**
     * Factory used by `FindPasswordFragment` to fill its first pager page.
     */
    public static Fragment getInstance() {
        FindPasswordByPhoneFragment fg = new FindPasswordByPhoneFragment();
        return fg;
    }


    /**
     * Called by the send-code button. The phone argument is not used further;
     * `sendResetPasswordMsg` reads `mPhone` itself.
     */
    @Override
    public void send(String phone) {
        sendResetPasswordMsg(phone);

    }

    public void sendResetPasswordMsg(String phone) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_sendresetpwdmessage);
        Map<String, Object> params = new ArrayMap<>();
        // Spaces are removed before sending, e.g. "138 0013 8000" becomes "13800138000".
        params.put("cellNum", mPhone.getText().toString().replaceAll(" ", ""));
        // The reply comes back through `onHttpOk` with request code 1001.
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_SENDRESETPHONECODE, params);
    }

    @OnClick({R.id.submit})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Hides the keyboard opened from the code field before validation runs.
            MKeyBoardUtils.closeKeybord(mAuthCode, getActivity());
            // `FormValidator` checks the `@NotEmpty` fields in their order values.
            // `SimpleSnackbarCallBack` shows the failing field's message, and only a fully valid
            // form goes on to the check request.
            boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
            if (isValid) {
                checkResetPasswordMsg();
            }
        }
    }

    public void checkResetPasswordMsg() {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_checkResetpwdmessage);
        Map<String, Object> params = new ArrayMap<>();

        String cellNum = mPhone.getText().toString().replaceAll(" ", "");
        String resetCode = mAuthCode.getText().toString().replaceAll(" ", "");

        // Checked again on the space-stripped values. An empty result shows a toast and sends no
        // request.
        if (TextUtils.isEmpty(cellNum)) {
            ToastUtil.showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(resetCode)) {
            ToastUtil.showToast("验证码不能为空");
            return;
        }
        params.put("cellNum", cellNum);
        params.put("resetCode", resetCode);
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_CHECKESETPHONECODE, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Any non-success result is dropped here, before the request code is looked at.
        if (!MResultUtil.isSuccess(object)) {
            return;
        }
        // A detached fragment has no activity for the countdown or navigation below, so the reply
        // is ignored.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        switch (RequestCode) {
            case HTTP_REQUEST_SENDRESETPHONECODE:
                if (null != mSendMsgCodeButton) {
                    mSendMsgCodeButton.sendCountdownMsg();
                }
                break;
            case HTTP_REQUEST_CHECKESETPHONECODE:
                //进入账号选择界面
                if (MResultUtil.isSuccess(object)) {
                    // Converts the reply's data array into users. A null list stops here without
                    // navigating.
                    ArrayList<UserBaseModel> baseModelArrayList = UserBaseModel.jsonToList(MResultUtil.getArrayObjDATA(object));
                    if (baseModelArrayList == null) {
                        return;
                    }
                    SameCellNumAccountActivityV5.gotoSameCellNumAccountActivityForRestPwd(getActivity(), baseModelArrayList);
                }
                break;
        }

    }


}
