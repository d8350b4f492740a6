/*
 * Looks up ContractRichPostilFragment's web view wrapper and PostilView by id in the inflated
 * layout, failing if either view is missing or of the wrong type. unbind clears both fields again.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.PostilView;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class ContractRichPostilFragment_ViewBinding implements Unbinder {
  private ContractRichPostilFragment target;

  @UiThread
  public ContractRichPostilFragment_ViewBinding(ContractRichPostilFragment target, View source) {
    this.target = target;

    target.mWebViewExtra = Utils.findRequiredViewAsType(source, R.id.ly_browser, "field 'mWebViewExtra'", WebViewExtraProWrap.class);
    target.postalview = Utils.findRequiredViewAsType(source, R.id.postalview, "field 'postalview'", PostilView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractRichPostilFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewExtra = null;
    target.postalview = null;
  }
}
