/*
 * Shows one contract attachment in a web view and lets the user delete it. newInstance stores the
 * contract id and the attachment in the arguments, and onCreateView reads them back before
 * initView loads the attachment's check URL with its path. The delete menu item opens a
 * confirmation dialog. Confirming posts the path and the contract id, and a successful reply
 * closes the screen by calling the activity's onBackPressed.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.ContractAttachment;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContractAttachmentFragment extends MFragment implements
        ComfireAlertDialog2.ComfireAlertDialog2Listner {
    public static final String TAG = ContractAttachmentFragment.class
            .getSimpleName();
    public static final int DELETE_MENU_ID = 101;
    WebViewExtraProWrap mWebViewExtra;

    ContractAttachment attachment;

    String contractId;
    ComfireAlertDialog2 confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reading the arguments here restores attachment and contractId even when the fragment is
        // recreated from its saved arguments instead of being built through newInstance.
        if (getArguments() != null) {
            attachment = (ContractAttachment) getArguments().getSerializable("attachment");
            contractId = getArguments().getString("contractId");
        }
        // Without setHasOptionsMenu(true), the delete item would never be created.
        setHasOptionsMenu(true);
        View ui = inflater.inflate(R.layout.ly_contract_attachment, container,
                false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops the items added before, so at this point the menu holds only the
        // delete item.
        menu.clear();
        ActionBarUtil.add(menu, getActivity(), Menu.NONE,
                DELETE_MENU_ID, Menu.NONE, R.string.del);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DELETE_MENU_ID:
                // The dialog is kept in confirmDialog so that both dialog callbacks can dismiss
                // it; DELETE_MENU_ID is passed as its target id.
                confirmDialog = ComfireAlertDialog2.getComfireAlertDialog2(getActivity(),
                        this, DELETE_MENU_ID, null, "您确定要删除么？");
                confirmDialog.show();
                break;
        }
        // Returns true for every item, so no item is passed on for further handling.
        return true;
    }

    private void deleteAttachment() {
        String url = UrlBuilder.getUrl(getActivity(),
                R.string.url_contract_attach_delet);
        Map<String, Object> params = new HashMap<String, Object>();
        // The request is keyed by the attachment path and the contract id.
        params.put("path", attachment.path);
        params.put("contractId", contractId);
        HttpCallback<JSONObject> httpCallback = new HttpCallback<JSONObject>(
                this, 10086, getActivity());
        // Sent as POST. The progress dialog is set on mAQuery before ajaxRequest, so it shows
        // during this request.
        httpCallback.method(AQuery.METHOD_POST);
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()));
        mAQuery.ajaxRequest(url, params, JSONObject.class, httpCallback);
    }

    @Override
    public void initView() {
        Lx.d(TAG, "initView");
        // With no attachment, nothing is loaded and the title stays as it was.
        if (attachment != null) {
            mWebViewExtra = (WebViewExtraProWrap) mAQuery.id(R.id.ly_browser)
                    .getView();
            String url = UrlBuilder.getUrl(getActivity(), R.string.url_contract_attach_check);
            // The attachment path is added as a query parameter; for example, path p gives the
            // check URL plus path=p.
            url = UrlBuilder.addParam(url, "path", attachment.path);
            mWebViewExtra.loadUrl(getActivity(), url);
            ActionBarUtil.setTitle(getActivity(), attachment.showName);
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status,
            int RequestCode) {
        // A failed result does nothing, so the attachment page stays open.
        if (JsonUtils.isSuccess(object)) {
            switch (RequestCode) {
            case 10086:
                getActivity().onBackPressed();
                break;
            }
        }
    }

    public static Fragment newInstance(String contractId,
            ContractAttachment attr) {
        ContractAttachmentFragment fg = new ContractAttachmentFragment();
        fg.attachment = attr;
        fg.contractId = contractId;
        Bundle args = new Bundle();
        args.putSerializable("attachment", attr);
        args.putString("contractId", contractId);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog,
            Object param) {
        // Starts the delete request, then dismisses the dialog; the screen closes later only if
        // the server reports success.
        deleteAttachment();
        confirmDialog.dismiss();
    }

    @Override
    public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
        confirmDialog.dismiss();
    }

}
