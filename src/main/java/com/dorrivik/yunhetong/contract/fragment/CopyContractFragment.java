/*
 * Copies an existing contract on the server, opens the copy in a web editor and saves it back
 * through JavaScript. setContractParter must be called before the view is created, because
 * initView fills the title and sends the copy request only when a contract is present. onHttpOk
 * takes the new copy's pid, loads the editor URL and registers CopyCallBack under the name
 * "android". The save menu item validates the title and calls the page's save(). The page then
 * reports back through CopyCallBack, whose callback publishes a refresh event, opens the contract
 * detail and finishes the activity.
 */
package com.dorrivik.yunhetong.contract.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.AvoidOverlappingUtil;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.WebViewExtra;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 *复制合同
 */
public class CopyContractFragment extends CommonFragment implements WebViewExtra.MWebViewExtraCallBack {

    /**
     * Item id of the save entry added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    public static final int SAVE_MENU_ID = 1;
    /**
     * Request code sent with the copy GET so onHttpOk can tell that response apart from any other
     * delivered to this fragment.
     */
    private static final int REQUEST_CONTRACT_COPY_FLAG = 10088;
    public static final String TAG = "CopyContractFragment";
    @BindView(R.id.ly_browser)
    WebViewExtraProWrap mWebViewExtra;
    /**
     * FormValidator in checkForm reads this annotation and rejects an empty title, showing the
     * referenced string resource.
     */
    @NotEmpty(messageId = R.string.vd_contract_richedite_title, order = 1)
    @BindView(R.id.contract_title)
    EditText mTitle;
    /**
     * Contract to copy; when it is null the title stays empty, no request is sent and the toolbar
     * title is "".
     */
    private ContractParter mContractParter;

    @Override
    public String getToobarCustomTitle() {
        return mContractParter != null ? mContractParter.getTitle() : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_richedite_fragment, container, false);
        // Binding must happen before initView, which uses both bound views.
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        // Routes the wrapper's load and alert hooks to MBeforeLoadUrl and MonJsAlert below.
        mWebViewExtra.setmNormalCallBackLister(this);
        if (mContractParter != null) {
            mTitle.setText(mContractParter.getTitle());
            requestCopy();
        }
    }

    private void requestCopy() {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_copy_from_parter, mContractParter.getId());
        HttpClientProxy.getInstance().get(getActivity(), url, CopyContractFragment.this, REQUEST_CONTRACT_COPY_FLAG);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        super.onHttpOk(url, object, requestCode);
        if (requestCode == REQUEST_CONTRACT_COPY_FLAG) {
            if (MResultUtil.isSuccess(object)) {
                // opt yields null when "data" is absent, and then nothing is loaded.
                JSONObject obj = (JSONObject) object.opt("data");
                if (obj != null) {
                    // optLong gives 0 when "pid" is missing, so the URL would carry 0.
                    Long pid = obj.optLong("pid");
                    // The URL embeds the session token and the copy's pid, so the editor page
                    // opens the new copy rather than the source contract.
                    String webUrl = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_edite_fromparter, SessionManager.getToken(), pid, Integer.valueOf(2));
                    mWebViewExtra.loadUrl(getActivity(), webUrl);
                    // Exposes CopyCallBack to page script as the object "android", through which
                    // the page reports the save result.
                    mWebViewExtra.addJavascriptInterface(new CopyCallBack(), "android");
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on the options menu so onCreateOptionsMenu runs and the save item appears.
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBarUtil.add(menu, getActivity(), Menu.NONE, SAVE_MENU_ID, Menu.NONE, R.string.templete_edit_saveforcontract);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SAVE_MENU_ID) {
            // saveHtml runs only when isFastClick returns true, but the item is reported as
            // handled either way.
            if (AvoidOverlappingUtil.isFastClick()) {
                saveHtml();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Validates the title first; an invalid form returns before any JavaScript is sent.
     */
    private void saveHtml() {
        if (!checkForm()) {
            return;
        }
        // escape the title so it stays inside the JS string literal
        String title = mTitle.getText().toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        // For the title It's and a token T this produces javascript:save('','It\'s','T'), with an
        // empty first argument.
        String js = "javascript:save('','" + title + "','" + SessionManager.getToken() + "')";
        Lx.d(TAG, "js save");
        mWebViewExtra.loadJs(js);
    }

    /**
     * 表单验证
     */
    private boolean checkForm() {
        // Errors are shown through a snackbar; false means an annotated field, here the title,
        // failed.
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
        return isValid;
    }

    @Override
    public void MBeforeLoadUrl(String url) {
    }

    /**
     * Must be called before the fragment's view is created, since initView reads this value only
     * once.
     */
    public void setContractParter(ContractParter mContractParter) {
        this.mContractParter = mContractParter;
    }

    /**
     * The page's JavaScript calls these methods, which Android runs on a WebView background thread
     * rather than the UI thread.
     */
    public class CopyCallBack {
        @JavascriptInterface
        public void error() {
            Lx.d(TAG, "js call error ");
            // The asynchronous toast variant is used because this runs off the UI thread.
            ToastUtil.showToastAsyn("保存出错!");
        }

        @JavascriptInterface
        public void callback(final String parter) {
            //保存成功
            Observable.just(parter).map(new Func1<String, ContractParter>() {
                @Override
                public ContractParter call(String parter) {
                    // An empty payload, a non-success result or malformed JSON all yield null,
                    // which leads to the "保存失败" toast.
                    if (TextUtils.isEmpty(parter)) {
                        return null;
                    } else {
                        ContractParter parterBean = null;
                        try {
                            JSONObject jsonObj = new JSONObject(parter);
                            if (MResultUtil.isSuccess(jsonObj)) {
                                parterBean = ContractParter.jsonToObjt(jsonObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return parterBean;
                    }
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ContractParter>() {
                @Override
                public void call(ContractParter parterBean) {
                    if (parterBean != null) {
                        // mTitle is null once the views are unbound; otherwise the edited title
                        // overrides the one returned by the page.
                        if (mTitle != null) {
                            parterBean.setTitle(mTitle.getText().toString());
                        }
                        ToastUtil.showToast("保存成功");
                        // Refreshes contract lists with the saved contract, then opens its detail
                        // before finishing, since both steps need getActivity().
                        ContractListOutRefreshEvent.publishRefreshEvent(parterBean, null);
                        //进入合同详细
                        MyContractActivity.gotoContactDetail(getActivity(), parterBean);
                        ActivityJumpUtil.finish(getActivity());
                    } else {
                        ToastUtil.showToast("保存失败");
                    }
                }
            });
            Lx.d(TAG, "parter " + parter);
        }
    }

    @Override
    public boolean MonJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once lets page script continue, and returning true means no dialog is
        // shown.
        result.confirm();
        if (CopyContractFragment.this.isAdded() && getActivity() != null && !getActivity().isFinishing())
            return true;
        return true;
    }
}
