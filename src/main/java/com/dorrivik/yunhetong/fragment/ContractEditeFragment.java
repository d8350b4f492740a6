/*
 * Shows a contract editing screen with a single text field and, once the view is built, requests
 * contract detail JSON with a fixed pid parameter under a progress dialog. initView must run
 * before the request because it reads the EditText through mAQuery, which onCreateView creates
 * just before. Responses come back through HttpCallback to onHttpOk and onHttpError, both of which
 * have empty bodies.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.fragment.base.BaseContractOptFragment;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.HttpCallback;

import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class ContractEditeFragment extends BaseContractOptFragment {

    public final static String TAG = "ContractEditeFragment";
    /**
     * Public, assigned in initView, and null until onCreateView has run.
     */
    public EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_edite_fragment,
                container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        loadContractDetail();
        return ui;
    }

    /**
     * The pid is a literal value, not read from the fragment's arguments, so every instance asks
     * for the same detail record.
     */
    private void loadContractDetail() {
        String url = UrlBuilder.getUrl(getActivity(), R.string.url_contract_detail_json);
        HttpCallback<JSONObject> cb = new HttpCallback<>(this,
                getActivity());
        Map<String, Object> params = MParamUtil.getParams(
                new String[]{"pid"}, new Object[]{"29"});
        mAQuery.progress(ProgressHelper
                .createProgressDialog(getActivity())).ajax(url, params, JSONObject.class, cb);

    }


    public ContractParter getContractParter() {
        return null;
    }


    public void onHttpError(String url, String object, AjaxStatus status,
                            int requestCode) {

    }


    public void onHttpOk(String url, JSONObject object, AjaxStatus status,
                         int requestCode) {

    }


    public void initView() {
        editText = mAQuery.id(R.id.edit_text).getEditText();
    }

}
