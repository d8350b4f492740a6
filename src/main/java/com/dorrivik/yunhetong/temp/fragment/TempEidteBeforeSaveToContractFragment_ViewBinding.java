/*
 * Binds the edit fragment's web view and title field from the inflated layout when
 * ButterKnife.bind runs in its onCreateView, and nulls both again on unbind.
 */
package com.dorrivik.yunhetong.temp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class TempEidteBeforeSaveToContractFragment_ViewBinding implements Unbinder {
  private TempEidteBeforeSaveToContractFragment target;

  @UiThread
  public TempEidteBeforeSaveToContractFragment_ViewBinding(TempEidteBeforeSaveToContractFragment target,
      View source) {
    this.target = target;

    target.mWebViewExtra = Utils.findRequiredViewAsType(source, R.id.ly_browser, "field 'mWebViewExtra'", WebViewExtraProWrap.class);
    // Both lookups are required; a missing or mistyped R.id.contract_title fails here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.contract_title, "field 'mTitle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempEidteBeforeSaveToContractFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind mTitle is null, which is why showTAGForm and the JavaScript success handler
    // check it before use.
    target.mWebViewExtra = null;
    target.mTitle = null;
  }
}
