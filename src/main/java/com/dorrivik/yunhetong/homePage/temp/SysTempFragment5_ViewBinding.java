/*
 * Generated ButterKnife binder for SysTempFragment5. The constructor assigns the required flow
 * layout from the inflated view, and unbind clears it.
 */
package com.dorrivik.yunhetong.homePage.temp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.FlowLayout;

public class SysTempFragment5_ViewBinding implements Unbinder {
  private SysTempFragment5 target;

  @UiThread
  public SysTempFragment5_ViewBinding(SysTempFragment5 target, View source) {
    this.target = target;

    // Throws if the flowlayout id is missing or is not a FlowLayout.
    target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowlayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysTempFragment5 target = this.target;
    // Calling unbind a second time throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowlayout = null;
  }
}
