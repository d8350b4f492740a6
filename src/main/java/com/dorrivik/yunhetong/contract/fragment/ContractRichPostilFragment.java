/*
 * Hosts a web page for annotating a contract alongside a native PostilView that collects the
 * annotation text. Text and keys from the input method are sent into the PostilView through
 * MCommitText and MKeyEvent rather than into the page. Saving escapes the text, passes it to the
 * page's save function through injected JavaScript, and then clears the view. The contract must be
 * supplied with setContractParter before the view is created, because initView builds the page URL
 * from it and the toolbar title reads it. JavaScript alerts from the page are confirmed at once
 * and echoed in a reusable dialog whose confirm button reloads the page.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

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
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.event.ContractDetailReloadEvent;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.view.PostilView;
import com.dorrivik.yunhetong.view.WebViewExtra;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class ContractRichPostilFragment extends CommonFragment implements WebViewExtra.MWebViewExtraInputMethodCallBack, Animation.AnimationListener, View.OnFocusChangeListener, WebViewExtra.MWebViewExtraCallBack, NoticeAlertDialog.NoticeAlertDialogListner {
    public static final String TAG = "ContractRichPostilFragment";

    @BindView(R.id.ly_browser)
    WebViewExtraProWrap mWebViewExtra;
    @BindView(R.id.postalview)
    PostilView postalview;
    public static final int SAVE_MENU_ID = 1;
    public static final int DEL_MENU_ID = 2;
    ClipboardManager clipboardManager;
    /**
     * Call this before onCreateView: initView loads the page only when a contract is set, and
     * saveHtml and the toolbar title both read it.
     */
    public void setContractParter(ContractParter mContractParter) {
        this.mContractParter = mContractParter;
    }

    ContractParter mContractParter;
    public Animation TAin, TAout;
    public NoticeAlertDialog mNoticAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_richpostil_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    /**
     * The dialog is created lazily on first use and reused afterwards. The confirm listener is
     * registered again with id 1 on every call, and sure receives that id.
     */
    public NoticeAlertDialog getmNoticAlertDialog() {
        if (mNoticAlertDialog == null) {
            mNoticAlertDialog = new NoticeAlertDialog(getActivity());
        }
        mNoticAlertDialog.setmSureClick(this, 1);
        return mNoticAlertDialog;
    }

    @Override
    public String getToobarCustomTitle() {
        return mContractParter.getTitle();
    }

    @Override
    public void initView(View ui) {
        //设置虚拟键盘模式 （当输入法操作时，界面如何保证编辑器可以显示出来）
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // These callbacks route typing and key presses into the PostilView instead of the page.
        mWebViewExtra.setmNormalInputLister(this);
        mWebViewExtra.setmNormalCallBackLister(this);
        mWebViewExtra.setWebViewOnFocusChangeListener(this);
        mWebViewExtra.enableJs();
        mWebViewExtra.setLongClickable(false);
        // Page scripts reach TinyMceTextareaCursorJudge under this name. It is added before the
        // load below so that the loaded page can see it.
        mWebViewExtra.addJavascriptInterface(new TinyMceTextareaCursorJudge(), "tinymce_textarea_cursor_judge");
        // Without a contract, no URL is loaded.
        if (mContractParter != null) {
            String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_postil, SessionManager.getToken(), mContractParter.getId());
            mWebViewExtra.loadUrl(getActivity(), url);
        }
        postalview.setVisibility(View.VISIBLE);
        TAin = AnimationUtils.loadAnimation(getActivity(), R.anim.postalview_in);
        TAin.setAnimationListener(this);
        TAout = AnimationUtils.loadAnimation(getActivity(), R.anim.postalview_out);
        TAout.setAnimationListener(this);
        // This second call replaces the hidden-only mode set above and adds ADJUST_RESIZE, so the
        // window resizes when the keyboard appears.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboardManager.setText("");
    }

    /**
     * Exposed to page JavaScript; callback shows whatever message the page passes as a toast.
     */
    public class TinyMceTextareaCursorJudge {
        @JavascriptInterface
        public void callback(String msg) {
            ToastUtil.showToast(msg);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only one item is added, under SAVE_MENU_ID, and it uses the add string as its label.
        ActionBarUtil.add(menu, getActivity(), 0, SAVE_MENU_ID, 0, R.string.add);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Save and delete ids fall through to return true and count as handled; any other id
            // goes to the superclass.
            case SAVE_MENU_ID:
                saveHtml();
                break;
            case DEL_MENU_ID:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Deprecated
    private void delHtmlPostil() {
        ContractDetailReloadEvent.publishContractReloadEvent(null);
        String js = "javascript:del()";
        Lx.d(TAG, "js " + js);
        mWebViewExtra.loadJs(js);
    }

    private void saveHtml() {
        String postail = postalview.getPostal();
        // With an empty annotation, a toast is shown and nothing is sent to the page.
        if (TextUtils.isEmpty(postail)) {
            ToastUtil.showToast("未填写任何批注");
            return;
        }
        mWebViewExtra.hideSoftKeyboard();
        // A contract reload event with no payload is published before the save script is queued.
        ContractDetailReloadEvent.publishContractReloadEvent(null);
        // 转义后再放入 JS 字符串字面量
        String safePostail = postail.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. For example, a'b\c becomes a\'b\\c, and the script literal then
        // reads back as a'b\c.
        String js = "javascript:save('" + mContractParter.getContractId() + "','" + safePostail + "','" + SessionManager.getToken() + "')";
        Lx.d(TAG, "js save " + mContractParter.getContractId());
        mWebViewExtra.loadJs(js);
        // The PostilView is cleared as soon as the script is queued, without waiting for the
        // page's result.
        postalview.reset();
    }

    @Override
    public boolean MCommitText(CharSequence text, int newCursorPosition) {
        if (postalview != null) {
            postalview.appendPostil(text);
        }
        return true;
    }

    @Override
    public void MBeforeLoadUrl(String url) {
    }

    @Override
    public boolean MKeyEvent(WebView view, KeyEvent event) {
        Lx.d(TAG, "MKeyEvent");
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && event.getRepeatCount() == 0) {
            postalview.delPostil();

        }
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP) && event.getRepeatCount() == 0) {
            saveHtml();
        }
        return true;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        postalview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Lx.d(TAG, "hasFocus " + hasFocus);
        if (hasFocus) {
            if (postalview.getVisibility() != View.VISIBLE) {
                postalview.startAnimation(TAin);
            }
        }
    }

    @Override
    public boolean MonJsAlert(WebView view, String url, String message, JsResult result) {
        /*必须调用，否则网页上的该操作不会被执行*/
        result.confirm();
        /*仅在 fragment 仍附着且界面未结束时弹框*/
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            // The single dialog is reused: a new alert replaces the message of a dialog already
            // showing instead of opening a second one. Both paths return true, including when the
            // fragment is detached and nothing is shown.
            NoticeAlertDialog dalog = getmNoticAlertDialog();
            dalog.setMsg(message);
            if (!dalog.isShowing()) {
                dalog.show();
            }
            return true;
        }
        return true;
    }

    @Override
    public void sure(int id, AlertDialog dialog) {
        dialog.cancel();
        mWebViewExtra.reload(getActivity());
    }
}
