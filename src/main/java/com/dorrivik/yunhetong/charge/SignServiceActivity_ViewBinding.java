/*
 * Finds SignServiceActivity's RecyclerView under a root view and stores it in the activity's
 * field. unbind clears the field once and throws IllegalStateException if called again.
 */
package com.dorrivik.yunhetong.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class SignServiceActivity_ViewBinding implements Unbinder {
  private SignServiceActivity target;

  @UiThread
  public SignServiceActivity_ViewBinding(SignServiceActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignServiceActivity_ViewBinding(SignServiceActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.signservice_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
