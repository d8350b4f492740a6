/*
 * Connects AuthorizedSignListFragment's fields to the views of its inflated layout. The
 * constructor looks up the RecyclerView and SwipeToLoadLayout by id in the source view and assigns
 * them to the target. unbind nulls those fields and may run only once per binding.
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

public class AuthorizedSignListFragment_ViewBinding implements Unbinder {
  private AuthorizedSignListFragment target;

  @UiThread
  public AuthorizedSignListFragment_ViewBinding(AuthorizedSignListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or has a different view
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.contract_fragment_swipelayout, "field 'swipelayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizedSignListFragment target = this.target;
    // A second unbind on the same binding throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped before the fields are cleared, which makes any later unbind
    // call fail the check above.
    this.target = null;

    target.recyclerView = null;
    target.swipelayout = null;
  }
}
