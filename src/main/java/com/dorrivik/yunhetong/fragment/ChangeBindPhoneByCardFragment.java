/*
 * Checks the user's identity by real name and ID card number before a phone change. Submitting
 * validates both non-empty fields and posts idCard and relName to the ID check URL. On a success
 * reply it asks the hosting BindPhoneActivity to show the set-new-phone step; any other reply
 * changes no step here.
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
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.BindPhoneActivity;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends MFragment directly rather than ChangeBindPhoneBaseFragment, so onHttpOk does the host
 * type check itself.
 */
public class ChangeBindPhoneByCardFragment extends MFragment implements View.OnClickListener {

    public static final String TAG = "ChangeBindPhoneByCardFragment";

    /**
     * Order 1 and 2 make FormValidator report an empty name before an empty ID number.
     */
    @NotEmpty(messageId = R.string.vd_authinfo_realyname, order = 1)
    private EditText realNameEdit;//真实姓名
    @NotEmpty(messageId = R.string.vd_auth_cardcode,order = 2)
    private EditText cardNumberEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ui = inflater.inflate(R.layout.ly_changebindphonebycard_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void initView() {
        realNameEdit = mAQuery.id(R.id.yht_changephonebycard_form_name).getEditText();
        cardNumberEdit = mAQuery.id(R.id.yht_changephonebycard_form_card_number).getEditText();
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_bindphone_checkcard);
        mAQuery.id(R.id.next).clicked(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                submitCardCheck();
                break;
        }
    }

    private boolean checkForm(){
        // 验证输入合法性
        boolean isValidForm = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true));
        return isValidForm;
    }

    private void submitCardCheck() {
        if(checkForm()) {
            String url = UrlBuilder.build(getActivity(), R.string.url_user_check_idcard);
            Map<String, Object> params = new HashMap<String, Object>();


            params.put("idCard", cardNumberEdit.getText().toString());
            params.put("relName", realNameEdit.getText().toString());

            // No request code is given here, and the progress dialog is attached to the callback
            // instead of to mAQuery.
            HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,getActivity());
            cb.progress(ProgressHelper.createProgressDialog(getActivity()));
            mAQuery.request(url, params, JSONObject.class, cb);

        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int requestCode) {
        Lx.d(TAG, "onHttpOk" + object);
        // A reply that arrives after the fragment is detached is dropped before any host activity
        // is touched.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (JsonUtils.isSuccess(object)) {
            Activity ac = getActivity();
            // Any other host activity leaves the screen as it is.
            if (ac instanceof BindPhoneActivity){
                BindPhoneActivity mac = (BindPhoneActivity)ac;
                mac.showChangeBindPhoneSetNewPhone();
            }
        }
    }

    /**
     * Empty override: failed requests get no handling in this fragment.
     */
    @Override
    public void onHttpError(String url, String msg, AjaxStatus status, int requestCode) {
    }

}
