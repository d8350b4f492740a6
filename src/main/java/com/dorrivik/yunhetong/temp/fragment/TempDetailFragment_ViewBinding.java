/*
 * Binds TempDetailFragment's web view field to the R.id.ly_browser view in the inflated layout,
 * and clears it again on unbind. The constructor runs when ButterKnife.bind is called in the
 * fragment's onCreateView.
 */
package com.dorrivik.yunhetong.temp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class TempDetailFragment_ViewBinding implements Unbinder {
  private TempDetailFragment target;

  @UiThread
  public TempDetailFragment_ViewBinding(TempDetailFragment target, View source) {
    this.target = target;

    // If the view is missing or of another type, this lookup fails here instead of leaving the
    // field null.
    target.mWebViewExtra = Utils.findRequiredViewAsType(source, R.id.ly_browser, "field 'mWebViewExtra'", WebViewExtraProWrap.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempDetailFragment target = this.target;
    // target is cleared on the first unbind, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewExtra = null;
  }
}
