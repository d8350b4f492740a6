/*
 * Collects a new phone number and a verification code, then rebinds the account to that number.
 * initView binds the two input fields and gives the SendIdenCodeButton the phone field plus this
 * fragment as its listener; send requests a code for the typed number. The submit button validates
 * both fields, then posts the code and the number. Both requests go through mAQuery with a
 * progress dialog and return through onHttpOk, where the request code tells them apart. On a
 * successful bind the stored phone is updated and the host activity is finished.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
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

public class ChangeBindPhoneSetNewPhoneFragment extends
        ChangeBindPhoneBaseFragment implements View.OnClickListener,
        SendIdenCodeButton.SendIdenCodeButtonListener {
    public static final String TAG = "ChangeBindPhoneSetNewPhoneFragment";
    public static final int REQUEST_SEND_CODE = 1002;
    public static final int REQUEST_BIND = 1001;
    /**
     * FormValidator reads these annotations, and order 1 means an empty new-phone field is
     * reported before an empty code field. Both fields are assigned in initView, so validation
     * only works after the view is created.
     */
    @NotEmpty(messageId = R.string.vd_setnewphone_newphone, order = 1)
    public EditText newPhoneEdit;
    @NotEmpty(messageId = R.string.vd_code, order = 2)
    public EditText codeEdit;
    private SendIdenCodeButton sendCodeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_changephonesetnewphone_fragment,
                container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);

        initView();
        return ui;
    }

    @Override
    public void initView() {
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_bindphone_setnew);
        mAQuery.id(R.id.changenewbindphone).clicked(this);
        newPhoneEdit = mAQuery.id(R.id.newphone).getEditText();
        codeEdit = mAQuery.id(R.id.newphone_code).getEditText();

        // The button is handed the phone field and this fragment, whose send method implements its
        // listener.
        sendCodeButton = (SendIdenCodeButton) mAQuery.id(R.id.sendidencode_bt)
                .getView();
        sendCodeButton.setPhoneEdit(newPhoneEdit);
        sendCodeButton.setmSendIdenCodeButtonListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changenewbindphone:
                // When validation fails nothing is sent, and the popup callback reports the error
                // instead.
                if (checkForm()) {
                    submitNewPhone();
                }
                break;
        }
    }

    public void submitNewPhone() {
        String url = UrlBuilder.getUrl(getActivity(),
                R.string.url_user_changebindphone_setnewbindphone);

        // REQUEST_BIND tags this call so onHttpOk can tell it apart from the code request.
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_BIND, getActivity());

        Map<String, Object> params = new HashMap<String, Object>();
        // The verification code is sent under the key message, and the new number under mobile.
        params.put("message", codeEdit.getText().toString());
        params.put("mobile", newPhoneEdit.getText().toString());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params,
                JSONObject.class, cb);

    }

    @Override
    public void onHttpOk(String url, JSONObject object,
            AjaxStatus status, int RequestCode) {
        // the result of the check decides what follows
        if (!JsonUtils.isSuccess(object)) {
            return;
        }
        // Only the bind response is acted on; a successful send-code reply needs no further step
        // here.
        switch (RequestCode) {
            case REQUEST_BIND:
                if (newPhoneEdit != null) {
                    // The number is read from the field again when the reply arrives, so what gets
                    // stored is what the field holds at that moment.
                    UserManager.updatePhone(newPhoneEdit.getText().toString());
                    MActivityManager.removeAndfinishActivity(getActivity());
                }

                break;
        }
    }

    public boolean checkForm() {
        // Checks this fragment's @NotEmpty fields in their order and returns false if any of them
        // is empty.
        boolean isValid = FormValidator.validate(this,
                new SimpleErrorPopupCallback(getActivity(), true));
        return isValid;

    }

    @Override
    public void send(String phone) {
        String url = UrlBuilder.getUrl(getActivity(),
                R.string.url_user_bind_newphone_sendcode);
        Map<String, Object> params = new HashMap<String, Object>();
        // The number is taken from newPhoneEdit, the same field given to the button in initView.
        params.put("mobile", newPhoneEdit.getText().toString());
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_SEND_CODE, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params,
                JSONObject.class, cb);
    }
}
