/*
 * Fills ContractListFragment6's swipelayout from the view with id contract_fragment_swipelayout,
 * failing if that view is missing or of another type; unbind sets the field back to null.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;

public class ContractListFragment6_ViewBinding implements Unbinder {
  private ContractListFragment6 target;

  @UiThread
  public ContractListFragment6_ViewBinding(ContractListFragment6 target, View source) {
    this.target = target;

    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.contract_fragment_swipelayout, "field 'swipelayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractListFragment6 target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipelayout = null;
  }
}
