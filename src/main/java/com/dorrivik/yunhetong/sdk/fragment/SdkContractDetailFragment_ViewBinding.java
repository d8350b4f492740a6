/*
 * Connects SdkContractDetailFragment's web view field to the R.id.ly_browser view on bind and
 * clears it on unbind.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class SdkContractDetailFragment_ViewBinding implements Unbinder {
  private SdkContractDetailFragment target;

  @UiThread
  public SdkContractDetailFragment_ViewBinding(SdkContractDetailFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view there has another type.
    target.mWebViewExtra = Utils.findRequiredViewAsType(source, R.id.ly_browser, "field 'mWebViewExtra'", WebViewExtraProWrap.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SdkContractDetailFragment target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewExtra = null;
  }
}
