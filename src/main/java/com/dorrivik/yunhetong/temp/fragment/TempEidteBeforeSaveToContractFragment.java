/*
 * Lets the user edit a contract built from a template in a web page and save it as a new contract.
 * The template comes in through setContractTemp and is kept across recreation in saved state.
 * initView then fills the title field, loads the edit URL and registers SaveCallBack under the
 * JavaScript name "android". The save menu item checks the title in showTAGForm, and
 * saveWithTagCallBack then calls the page's save function. The page answers through SaveCallBack:
 * on success the reply becomes a ContractParter, refresh events are published, the new contract's
 * detail is opened and the host activity is finished.
 */
package com.dorrivik.yunhetong.temp.fragment;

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
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.AvoidOverlappingUtil;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.event.hometab.MainPageContractTabEvent;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.WebViewExtra;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 自定义合同 编辑页面 ，生产合同之前
 */
public class TempEidteBeforeSaveToContractFragment extends CommonFragment implements WebViewExtra.MWebViewExtraCallBack {
    /**
     * Template being edited; null means initView loads nothing and no JavaScript callback is
     * registered.
     */
    private ContractTemp mContractTemp;

    @BindView(R.id.ly_browser)
    WebViewExtraProWrap mWebViewExtra;
    /**
     * The validation annotation sits alongside a hand-written check in showTAGForm, which is what
     * the save path calls.
     */
    @NotEmpty(messageId = R.string.vd_contract_richedite_title, order = 1)
    @BindView(R.id.contract_title)
    EditText mTitle;

    //保存菜单id
    public static final int SAVE_MENU_ID = 1;

    public static final String TAG = "TempEidteBeforeSaveToContractFragment";

    public TempEidteBeforeSaveToContractFragment() {

    }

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
        outState.putSerializable("ContractTemp", mContractTemp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_richedite_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        // The fragment takes the web view's alert and before-load callbacks even when there is no
        // template.
        mWebViewExtra.setmNormalCallBackLister(this);
        if (mContractTemp != null) {
            mTitle.setText(mContractTemp.getName());
            // The edit URL takes the token, the template id and a fixed trailing 1.
            String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_edite_fromtemplate, SessionManager.getToken(), mContractTemp.getId(), 1);

            mWebViewExtra.loadUrl(getActivity(), url);

            // Page script reaches SaveCallBack under the global name android; without it, save
            // results never come back.
            mWebViewExtra.addJavascriptInterface(new SaveCallBack(), "android");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBarUtil.add(menu, getActivity(), 0, SAVE_MENU_ID, 0, R.string.templete_edit_saveforcontract);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case SAVE_MENU_ID:
                if (AvoidOverlappingUtil.isFastClick()) {
                    showTAGForm();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        // The save item is always reported as handled, even when the click check fails or the
        // title is rejected.
        return true;
    }

    //校验合同标题后保存
    private void showTAGForm() {
        // If the views have been unbound, mTitle is null and the save is silently skipped.
        if (mTitle != null) {
            //去掉空格
            String title = mTitle.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast("请输入合同标题");
                return;
            } else if (title.length() > 64) {
                ToastUtil.showToast("合同标题不能超过64个字");
                return;
            }
            saveWithTagCallBack(title);
        }
    }


    public void setContractTemp(ContractTemp contractTemp) {
        mContractTemp = contractTemp;
    }

    @Override
    public boolean MonJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed first so the page's script can go on. The message is toasted only
        // while the fragment is attached and its activity is not finishing, and both paths return
        // true.
        result.confirm();
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            ToastUtil.showToast(message);
            return true;
        }

        return true;

    }

    @Override
    public void MBeforeLoadUrl(String url) {
    }

    //保存回调
    public void saveWithTagCallBack(String title) {
        // From showTAGForm the title is never empty; other callers fall back to the template name,
        // which needs mContractTemp to be non-null.
        if (TextUtils.isEmpty(title)) {
            title = mContractTemp.getName();
        }

        mTitle.setText(title);

        // 转义标题，避免破坏js字符串
        String jsTitle = title == null ? null : title.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Arguments are empty, title, session token, empty, empty; only the title is escaped.
        String js = "javascript:save('','" + jsTitle + "','" + SessionManager.getToken() + "','','')";

        Lx.d(TAG, "js save " + jsTitle);
        mWebViewExtra.loadJs(js);
    }


    //使用android js交互，保存后进行页面跳转
    public class SaveCallBack {
        public SaveCallBack() {
        }

        /**
         * Page script calls this on a save failure. JavaScript interface methods run off the main
         * thread, hence the asynchronous toast.
         */
        @JavascriptInterface
        public void error() {
            Lx.d(TAG, "js call error ");
            ToastUtil.showToastAsyn("保存出错!");
        }

        @JavascriptInterface
        public void callback(String parter) {
            // subscribeOn and observeOn both use the main thread, so parsing, filtering and the
            // final step all run there after being posted from the bridge thread.
            Observable.just(parter).map(new Func1<String, ContractParter>() {
                @Override
                public ContractParter call(String data) {
                    ContractParter parterBean = null;
                    // Empty data, unparsable JSON or a non-success result all leave null, which
                    // the filter below turns into a "保存失败" toast.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            //保存使用合同模板成功
                            if (MResultUtil.isSuccess(jsonObj)) {
                                parterBean = ContractParter.jsonToObjt(jsonObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return parterBean;
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    //过滤不完整的 格式 不处理
                    .filter(new Func1<ContractParter, Boolean>() {
                        @Override
                        public Boolean call(ContractParter contractParter) {
                            boolean valid = (contractParter != null);
                            if (!valid) {
                                Lx.d(TAG, "js回调返回数据格式错误");
                                ToastUtil.showToast("保存失败");
                            }

                            return valid;
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ContractParter>() {

                        // The title is taken from the field, which saveWithTagCallBack set to the
                        // space-free title unless it was edited since. After that the list and
                        // home tab refresh events are published and the new contract's detail is
                        // opened.
                        @Override
                        public void call(ContractParter contractParter) {
                            //取输入的合同标题
                            if (mTitle != null)
                                contractParter.setTitle(mTitle.getText().toString());

                            //更新 合同顶层列表
                            ContractListOutRefreshEvent.publishRefreshEvent(contractParter, null);

                            //更新首页合同页状态
                            MainPageContractTabEvent.publish(ContractRowStatus.AllStatus);
                            //跳转到合同详情
                            MyContractActivity.gotoContactDetailFromTemp(getActivity(), contractParter);

                            // The host activity is finished only after the detail page has been
                            // requested.
                            ActivityJumpUtil.finish(getActivity());
                        }

                    });
        }
    }
}
