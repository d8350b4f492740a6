/*
 * Verifies a company's organisation details before the bound phone is changed. The company name
 * and organisation code are checked for emptiness, then posted as orgName and orgCode to the
 * org-code check URL. On a successful reply the host BindPhoneActivity opens the new-phone step,
 * and a failure produces no action here.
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
 * 法人的修改绑定手机
 */

public class ChangeBindPhoneByCardTypeFragment extends CommonFragment {
    public static final String TAG = "ChangeBindPhoneByCardFragment";
    /**
     * Validated first, and an empty company name fails the form with this message.
     */
    @NotEmpty(order = 1, messageId = R.string.vd_auth2_company_corpName)
    @BindView(R.id.yht_changephonebycard_form_name)
    EditText name;
    /**
     * Validated second, and an empty organisation code fails the form with its own message.
     */
    @NotEmpty(order = 2, messageId = R.string.vd_auth2_company_cardnum)
    @BindView(R.id.yht_changephonebycard_form_card_number)
    EditText cardNumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_changebindphonebycardtype_fragment, container, false);
        ButterKnife.bind(this, ui);
        return ui;
    }

    /**
     * The next button triggers the check, and the two delete buttons each empty only their own
     * field.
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
        // Runs the annotation rules on this fragment's fields and shows the first failure in a
        // snackbar on the host activity.
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
        return isValid;
    }

    private void checkCard() {
        if (!checkForm()) {
            return;
        }

        // Same request shape as the personal-card check but with organisation keys; the fixed
        // request code 0 is not inspected in the reply.
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_check_orgcode);
        Map<String, Object> params = new ArrayMap<>();
        params.put("orgCode", cardNumber.getText().toString());
        params.put("orgName", name.getText().toString());

        HttpClientProxy.getInstance().post(getActivity(), url, this, 0, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        // Guards against a reply that lands after detachment, when getActivity would return null.
        if (isAdded() && getActivity() != null) {

            if (MResultUtil.isSuccess(object)) {
                Activity ac = getActivity();
                // Advances the flow only when the host is BindPhoneActivity, so a success under
                // any other host does nothing.
                if (ac instanceof BindPhoneActivity) {
                    ((BindPhoneActivity) ac).gotoSetNewPhone();
                }
            }
        }
    }
}
