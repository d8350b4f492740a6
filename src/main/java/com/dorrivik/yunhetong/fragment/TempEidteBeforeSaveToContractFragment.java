/*
 * Lets the user edit a contract template's rich text in a web page before saving it as a contract.
 * The caller sets the template with setContractTemp before the view is built, and initView loads
 * the edit page for that template's id and registers SaveCallBack under the JavaScript name
 * "android". The save menu item opens ContractSaveTagDialog with the current title, and the
 * dialog's answer reaches saveWithTagCallBack, which calls the page's save function. The page
 * answers through android.callback with JSON, and a successful party object opens
 * MyContractActivity. The template survives process restore through the saved-state bundle.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import eu.inmite.android.lib.validations.form.FormValidator;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.MDeviceUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyContractActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.dialog.ContractSaveTagDialog;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.WebViewExtra;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存成合同之前让用户编辑富文本模板内容。
 * <p/>
 * 填写必要的拟定双方
 */
public class TempEidteBeforeSaveToContractFragment extends MFragment implements ContractSaveTagDialog.SaveTagCallback, WebViewExtra.MWebViewExtraCallBack {
    public static final String TAG = "TempEidteBeforeSaveToContractFragment";

    /**
     * The same id is used when adding the menu item and when matching it in onOptionsItemSelected.
     */
    public static final int SAVE_MENU_ID = 1;

    /**
     * FormValidator.validate(this) in onActivityCreated checks this annotation, with the string
     * resource as the empty-field message.
     */
    @NotEmpty(order = 1, messageId = R.string.vd_contract_richedite_title)
    private EditText mTitle;
    
    private WebViewExtraProWrap mWebViewExtra;

    private ContractSaveTagDialog mContractSaveTAGDialog;


    /**
     * Created once and reused, but the callback and title are set again on every call, so a
     * reshown dialog always carries the title currently typed.
     */
    public ContractSaveTagDialog getmContractSaveTAGDialog(String title) {
        if (mContractSaveTAGDialog == null) {
            mContractSaveTAGDialog = new ContractSaveTagDialog(getActivity());
        }
        mContractSaveTAGDialog.setCallback(this);
        mContractSaveTAGDialog.setContractTitle(title);
        return mContractSaveTAGDialog;
    }

    private ContractTemp mContractTemp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored page gets its template back from the state saved below.
        if (savedInstanceState != null && mContractTemp == null) {
            mContractTemp = (ContractTemp) savedInstanceState.getSerializable("ContractTemp");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putSerializable("ContractTemp", mContractTemp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_richedite_fragment, container, false);
        // initView reads views through mAQuery, so it has to be created first.
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void initView() {
        mWebViewExtra = (WebViewExtraProWrap) mAQuery.id(R.id.ly_browser).getView();
        mWebViewExtra.setmNormalCallBackLister(this);

        mTitle = mAQuery.id(R.id.contract_title).getEditText();
        // With no template the title stays empty, no page loads and no JavaScript bridge is
        // registered.
        if (mContractTemp != null) {
            mTitle.setText(mContractTemp.getName());
            String url = UrlBuilder.build(getActivity(), R.string.url_contract_edite_fromtemplate, MDeviceUtil.getDeviceInfo(getActivity()), mContractTemp.getId());
            mWebViewExtra.loadUrl(getActivity(), url);
            mWebViewExtra.addJavascriptInterface(new SaveCallBack(), "android");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FormValidator.validate(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBarUtil.add(menu, getActivity(), 0, SAVE_MENU_ID, 0, R.string.templete_edit_saveforcontract);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        switch (id) {
            case SAVE_MENU_ID:
                showTAGForm();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void showTAGForm() {
        ContractSaveTagDialog mLocal = getmContractSaveTAGDialog(mTitle.getText().toString().trim());

        // Guards against stacking a second show on a dialog already visible.
        if (!mLocal.isShowing()) {
            mLocal.show();
        }
    }

    public void setContractTemp(ContractTemp contractTemp) {
        this.mContractTemp = contractTemp;
    }


    @Override
    public boolean MonJsAlert(WebView view, String url, String message,
                              JsResult result) {
        // Confirming at once keeps the page's alert from blocking its script, and returning true
        // reports the alert as handled, so the message appears only as a toast.
        result.confirm();

        // The page can alert after the fragment has left its activity, so the toast is skipped
        // then.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            ToastUtil.showToast(message);
        }
        return true;
    }

    @Override
    public void MBeforeLoadUrl(String data) {

    }
    
    @Override
    public void saveWithTagCallBack(String title, String party1, String party2) {
        // An empty dialog title falls back to the template name, and null parties become empty
        // strings so the script does not receive the text "null".
        if (TextUtils.isEmpty(title)) {
            title = mContractTemp.getName();
        }
        if (party1 == null) {
            party1 = "";
        }
        if (party2 == null) {
            party2 = "";
        }
        // Builds save('', title, device info, party1, party2); for example a title of A'B is
        // placed as 'A\'B' so the quote cannot end the string early.
        String jsMsg = "javascript:save('','" + escapeJs(title) + "','" + MDeviceUtil.getDeviceInfo(getActivity()) + "','" + escapeJs(party1) + "','" + escapeJs(party2) + "')";
        Lx.d(TAG, "js " + jsMsg);
        mWebViewExtra.loadJs(jsMsg);
    }

    // 转义后再放入 JS 单引号字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; "a\b's" becomes "a\\b\'s".
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    
    
    /**
     * Its method is called from the page's script on a thread the WebView chooses, not the main
     * thread.
     */
    public class SaveCallBack {
        @JavascriptInterface
        public void callback(String parterString) {
            Lx.d(TAG, "parter " + parterString);
            if (!TextUtils.isEmpty(parterString)) {
                ContractParter parter = null;
                try {
                    // Expects an object that JsonUtils.isSuccess accepts, holding a "parter"
                    // object; other shapes leave parter null and nothing opens.
                    JSONObject json = new JSONObject(parterString);
                    if (JsonUtils.isSuccess(json)) {
                        JSONObject jsonData = json.optJSONObject("parter");
                        if (jsonData != null) {
                            parter = ContractParter.jsonToObjt(jsonData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (parter != null) {
                    if (mTitle != null) {
                        // The party's title is taken from the edit box as it is now, not from the
                        // dialog.
                        parter.setTitle(mTitle.getText().toString());
                    }
                    MyContractActivity.start(getActivity(), parter);
                }

            }
        }
    }
}
