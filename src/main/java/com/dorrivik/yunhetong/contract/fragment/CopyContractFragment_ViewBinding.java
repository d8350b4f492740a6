/*
 * Connects CopyContractFragment's two view fields to views in its inflated layout and clears them
 * again. The constructor looks each view up by id and type and fails when one is missing. unbind
 * nulls both fields and may run only once.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class CopyContractFragment_ViewBinding implements Unbinder {
  private CopyContractFragment target;

  @UiThread
  public CopyContractFragment_ViewBinding(CopyContractFragment target, View source) {
    this.target = target;

    target.mWebViewExtra = Utils.findRequiredViewAsType(source, R.id.ly_browser, "field 'mWebViewExtra'", WebViewExtraProWrap.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.contract_title, "field 'mTitle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyContractFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewExtra = null;
    target.mTitle = null;
  }
}
