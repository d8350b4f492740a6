/*
 * Frame holding a WebViewExtra with a 2dp horizontal progress bar over its top edge. The bar
 * follows the web view's progress and hides itself at 100, while loadUrl resets it to 0 and shows
 * it first, so each new load starts from an empty bar. The other methods pass straight to the
 * inner WebViewExtra.
 */
package com.dorrivik.yunhetong.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * WebViewExtra 加上顶部的加载进度条; 网页相关的方法交给内部的 WebViewExtra
 */
public class WebViewExtraProWrap extends FrameLayout {

    private final WebViewExtra mWebView;
    private final ProgressBar mProgressBar;

    public WebViewExtraProWrap(Context context) {
        this(context, null);
    }

    public WebViewExtraProWrap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewExtraProWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built in code, so XML attributes given to this wrapper do not reach the web view.
        mWebView = new WebViewExtra(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the web view so the bar draws over the top of the page.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        // This fills the web view's single progress slot; a listener set later through
        // getWebView().setOnProgressListener replaces it and the bar stops updating.
        mWebView.setOnProgressListener(new WebViewExtra.OnProgressListener() {
            @Override
            public void onProgress(int newProgress) {
                mProgressBar.setProgress(newProgress);
                // E.g. 40 shows the bar at 40 of 100; 100 hides it until the next loadUrl or a
                // progress report below 100.
                mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }

    public WebViewExtra getWebView() {
        return mWebView;
    }

    /**
     * @param ac  发起加载的界面
     * @param url 网页地址
     */
    public void loadUrl(Activity ac, String url) {
        // Reset and shown before loading, so the bar does not start from the previous page's 100.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(VISIBLE);
        mWebView.loadUrl(url);
    }

    public void reload(Activity ac) {
        // The bar is not reset here; it reappears with the next progress report below 100.
        mWebView.reload();
    }

    public void loadJs(String js) {
        mWebView.loadJs(js);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void enableJs() {
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public void hideSoftKeyboard() {
        mWebView.hideSoftKeyboard();
    }

    public void setmNormalCallBackLister(WebViewExtra.MWebViewExtraCallBack callBack) {
        mWebView.setmNormalCallBackLister(callBack);
    }

    public void setmNormalInputLister(WebViewExtra.MWebViewExtraInputMethodCallBack callBack) {
        mWebView.setmNormalInputLister(callBack);
    }

    public void setWebViewOnFocusChangeListener(OnFocusChangeListener listener) {
        mWebView.setOnFocusChangeListener(listener);
    }

    /**
     * false 时网页长按不再弹出选择文字
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        mWebView.setLongClickable(longClickable);
        // With false, a listener that returns true consumes the long press, so the web view's own
        // text selection never starts; true removes that listener again.
        mWebView.setOnLongClickListener(longClickable ? null : new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
