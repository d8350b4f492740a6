/*
 * Lets the user replace the bound phone number in two server steps: first request an SMS code for
 * the new number, then submit the number together with that code. The send button's listener and
 * the bind button's click both refuse a number equal to UserManager.getCellNum() before posting
 * through HttpClientProxy, and each post is tagged with its own request code. onHttpOk routes
 * successful responses by that code: a code request starts the button's countdown, while a bind
 * request stores the new phone, finishes the host activity and publishes SetNewPhoneNumberEvent.
 * The view fields are filled by ButterKnife in onCreateView, so initView must run after binding.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.event.SetNewPhoneNumberEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改绑定的手机号，设置新的手机号码
 */

public class ChangeBindPhoneSetNewPhoneFragment extends ChangeBindPhoneBaseFragment implements View.OnClickListener {
    public static final String TAG = "ChangeBindPhoneSetNewPhoneFragment";
    /**
     * Request codes that tell the two posts apart in onHttpOk; they must stay distinct or one
     * response would run the other's branch.
     */
    public static final int HTTP_REQUEST_SETNEWBINDPHONE = 1001;
    public static final int HTTP_REQUEST_SENDCHECKCODE = 1002;

    /**
     * Checked by FormValidator in checkForm; the order values 1 and 2 set which empty field is
     * reported first.
     */
    @NotEmpty(messageId = R.string.vd_setnewphone_newphone, order = 1)
    @BindView(R.id.newphone)
    EditText mNewPhone;

    @NotEmpty(messageId = R.string.vd_sms_code, order = 2)
    @BindView(R.id.newphone_code)
    EditText mNewPhoneCode;
    @BindView(R.id.sendidencode_bt)
    SendIdenCodeButton mSendCode;
    @BindView(R.id.changenewbindphone)
    Button mBind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_changephonesetnewphone_fragment, container, false);
        // Binding must come before initView, which dereferences mSendCode and mBind.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // The button reads the phone from this field and hands it to send() below.
        mSendCode.setPhoneEdit(mNewPhone);
        mSendCode.setmSendIdenCodeButtonListener(new SendIdenCodeButton.SendIdenCodeButtonListener() {
            @Override
            public void send(String phone) {

                // Exact string equality, so a number that differs from the stored one only in
                // formatting passes this check.
                if (phone.equals(UserManager.getCellNum())) {
                    ToastUtil.showToast("修改的手机号跟旧手机相同，无需修改");
                    return;
                }

                String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_bind_newphone_sendcode);
                Map<String, Object> params = new ArrayMap<>();
                params.put("mobile", mNewPhone.getText().toString());
                // The response comes back to onHttpOk with HTTP_REQUEST_SENDCHECKCODE.
                HttpClientProxy.getInstance().post(getActivity(), url, ChangeBindPhoneSetNewPhoneFragment.this, HTTP_REQUEST_SENDCHECKCODE, params);
            }
        });
        mBind.setOnClickListener(this);
    }


    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_bindphone_setnew);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changenewbindphone:
                // checkForm only rejects empty fields; the same-number check happens inside
                // setNewBindPhone.
                if (checkForm()) {
                    setNewBindPhone();
                }
                break;
        }
    }

    public void setNewBindPhone() {

        String newphone = mNewPhone.getText().toString();
        // Checked again here because the field can be edited after a code was requested.
        if (newphone.equals(UserManager.getCellNum())) {
            ToastUtil.showToast("修改的手机号跟旧手机相同，无需修改");
            return;
        }
        String checkcode = mNewPhoneCode.getText().toString();

        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_changebindphone_setnewbindphone);

        Map<String, Object> params = new ArrayMap<>();
        // The server receives the SMS code under the key "message" and the number under "mobile".
        params.put("message", checkcode);
        params.put("mobile", newphone);

        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_SETNEWBINDPHONE, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject result, int RequestCode) {

        // A non-success result, or a fragment no longer attached to an activity, is dropped with
        // no message shown.
        if (!MResultUtil.isSuccess(result) || !isAdded() || getActivity() == null) {
            return;
        }

        switch (RequestCode) {
            case HTTP_REQUEST_SETNEWBINDPHONE:
                if (mNewPhone != null) {
                    // Stores whatever the field holds when the response arrives.
                    UserManager.updatePhone(mNewPhone.getText().toString());
                    // The activity is finished before the event is published, so listeners of
                    // SetNewPhoneNumberEvent run after this screen is closed.
                    MActivityManager.removeAndfinishActivity(getActivity());
                    SetNewPhoneNumberEvent.publishSetNewPhoneNumberEvent();
                }
                break;
            case HTTP_REQUEST_SENDCHECKCODE:
                if (mSendCode != null) {
                    // The countdown starts only after the server reports success, so a failed
                    // request does not start it.
                    mSendCode.sendCountdownMsg();
                }
                break;
            default:

                break;
        }


    }

    public boolean checkForm() {
        // Returns false and shows the failing field's message in a snackbar when any @NotEmpty
        // field is empty.
        return FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
    }
}
