/*
 * Verifies a person's identity card before the bound phone is changed. The two fields are first
 * checked locally, then the real name and card number are posted to the id-card check URL. A
 * successful reply moves the host BindPhoneActivity to the new-phone step, and a failed reply gets
 * no handling in this fragment.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.phonebind.activity.BindPhoneActivity;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.Map;

import org.json.JSONObject;

/**
 * 认证方式为身份证的修改绑定手机
 */

public class ChangeBindPhoneByCardFragment extends CommonFragment {
    public static final String TAG = "ChangeBindPhoneByCardFragment";
    /**
     * Checked first by FormValidator, and an empty name fails the form with this message.
     */
    @NotEmpty(order = 1, messageId = R.string.vd_authinfo_realyname)
    @BindView(R.id.yht_changephonebycard_form_name)
    EditText name;
    /**
     * Checked second, and an empty card number fails the form with its own message.
     */
    @NotEmpty(order = 2, messageId = R.string.vd_auth2_changepwd_cardcode)
    @BindView(R.id.yht_changephonebycard_form_card_number)
    EditText cardNumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_changebindphonebycard_fragment, container, false);
        ButterKnife.bind(this, ui);
        return ui;
    }

    /**
     * Each delete button clears only its own field, while next starts the validation and the
     * server check.
     */
    @OnClick({R.id.next, R.id.changephone_btn_namedel, R.id.changephone_btn_numberdel})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next) {
            checkCard();
        } else if (id == R.id.changephone_btn_namedel) {
            name.setText("");
        } else if (id == R.id.changephone_btn_numberdel) {
            cardNumber.setText("");
        }
    }

    private boolean checkForm() {
        // Validates the @NotEmpty fields by their order values and reports a failure through a
        // snackbar on the host activity.
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
        return isValid;
    }

    private void checkCard() {
        if (!checkForm()) {
            return;
        }

        // Values are sent exactly as typed, with no trimming; request code 0 is never read back
        // because this fragment makes only one kind of request.
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_check_idcard);
        Map<String, Object> params = new ArrayMap<>();
        params.put("idCard", cardNumber.getText().toString());
        params.put("relName", name.getText().toString());

        HttpClientProxy.getInstance().post(getActivity(), url, this, 0, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        // The reply can arrive after the fragment has been detached, and without this guard
        // getActivity would be null.
        if (isAdded() && getActivity() != null) {

            if (MResultUtil.isSuccess(object)) {
                Activity ac = getActivity();
                // The cast happens only when the host is BindPhoneActivity; under any other host a
                // success is silently ignored.
                if (ac instanceof BindPhoneActivity) {
                    ((BindPhoneActivity) ac).gotoSetNewPhone();
                }
            }
        }
    }
}
