/*
 * WebView with JavaScript and DOM storage on that keeps link navigation inside itself and routes
 * page events to optional listeners: alerts and every non-"javascript:" loadUrl go to the event
 * callback, load progress goes to OnProgressListener, and committed text and keys from the soft
 * keyboard reach the input callback first. The event and progress listeners are read when each
 * event arrives, and with none set the WebView behaves as usual. The input callback is checked
 * when the keyboard connects, so one set later only takes effect at the next connection.
 */
package com.dorrivik.yunhetong.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示合同等网页的 WebView: 开启 JS, 页面内链接在本 View 中打开,
 * 网页 alert 与加载前事件交给 MWebViewExtraCallBack, 设置了 MWebViewExtraInputMethodCallBack
 * 时输入法输入的文字和按键交给它处理.
 */
public class WebViewExtra extends WebView {

    /**
     * 网页事件回调
     */
    public interface MWebViewExtraCallBack {
        /**
         * 网页 alert; 返回 true 表示已处理 (须调用 result.confirm 或 cancel)
         */
        boolean MonJsAlert(WebView view, String url, String message, JsResult result);

        /**
         * 开始加载 url 之前
         */
        void MBeforeLoadUrl(String url);
    }

    /**
     * 输入法回调
     */
    public interface MWebViewExtraInputMethodCallBack {
        /**
         * 输入法提交文字; 返回 true 表示已处理, 文字不再交给网页
         */
        boolean MCommitText(CharSequence text, int newCursorPosition);

        /**
         * 输入法发送的按键; 返回 true 表示已处理
         */
        boolean MKeyEvent(WebView view, KeyEvent event);
    }

    /**
     * 加载进度 0..100
     */
    public interface OnProgressListener {
        void onProgress(int newProgress);
    }

    private MWebViewExtraCallBack mNormalCallBack;
    private MWebViewExtraInputMethodCallBack mInputCallBack;
    private OnProgressListener mProgressListener;

    public WebViewExtra(Context context) {
        this(context, null);
    }

    public WebViewExtra(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (mNormalCallBack != null) {
                    // The callback's answer is returned as is: true means it owns the JsResult and
                    // must confirm or cancel it; false lets the WebView show its default dialog.
                    return mNormalCallBack.MonJsAlert(view, url, message, result);
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressListener != null) {
                    mProgressListener.onProgress(newProgress);
                }
            }
        });
    }

    public void setmNormalCallBackLister(MWebViewExtraCallBack callBack) {
        mNormalCallBack = callBack;
    }

    public void setmNormalInputLister(MWebViewExtraInputMethodCallBack callBack) {
        mInputCallBack = callBack;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // "javascript:" URLs run a script in the current page rather than navigate, so they skip
        // MBeforeLoadUrl; with a callback set, url must not be null because startsWith is called
        // on it.
        if (mNormalCallBack != null && !url.startsWith("javascript:")) {
            mNormalCallBack.MBeforeLoadUrl(url);
        }
        super.loadUrl(url);
    }

    /**
     * 执行 "javascript:..." 语句; 可在任意线程调用, 在界面线程执行
     */
    public void loadJs(final String js) {
        post(new Runnable() {
            @Override
            public void run() {
                // Goes through the overridden loadUrl, so a script with the "javascript:" prefix
                // is not reported to MBeforeLoadUrl; a string without it would be loaded as a page
                // and reported.
                loadUrl(js);
            }
        });
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Without an input callback at this moment the plain connection is returned, so a callback
        // set later waits for the keyboard's next connection.
        if (ic == null || mInputCallBack == null) {
            return ic;
        }
        return new InputConnectionWrapper(ic, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Re-checked because the callback can be cleared after the wrapper was made; a
                // null callback or a false answer lets the text reach the page.
                if (mInputCallBack != null && mInputCallBack.MCommitText(text, newCursorPosition)) {
                    return true;
                }
                return super.commitText(text, newCursorPosition);
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // The same rule for keys: the callback sees each KeyEvent first, and true keeps it
                // from the page.
                if (mInputCallBack != null && mInputCallBack.MKeyEvent(WebViewExtra.this, event)) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }
        };
    }
}
