/*
 * Connects the fragment's recycler view and swipe layout to the views found in the inflated
 * layout, and clears them again on unbind. Each lookup requires its view to exist with the
 * expected type.
 */
package com.dorrivik.yunhetong.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;

public class SignListFragment_ViewBinding implements Unbinder {
  private SignListFragment target;

  @UiThread
  public SignListFragment_ViewBinding(SignListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.contract_fragment_swipelayout, "field 'swipelayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignListFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipelayout = null;
  }
}
