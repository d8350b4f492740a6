/*
 * Links ShowOrderRequireDialog's three text fields and its close click handler to views found by
 * id, and removes those links in unbind. ButterKnife.bind(target, source) in the dialog's init
 * uses the two-argument constructor, with the inflated layout as source. The one-argument form
 * searches the dialog window's decor view instead.
 */
package com.dorrivik.yunhetong.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class ShowOrderRequireDialog_ViewBinding implements Unbinder {
  private ShowOrderRequireDialog target;

  private View closeView;

  @UiThread
  public ShowOrderRequireDialog_ViewBinding(ShowOrderRequireDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowOrderRequireDialog_ViewBinding(final ShowOrderRequireDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has the wrong type, and the
    // message names the field.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.dialog_order_require_username, "field 'mUserName'", TextView.class);
    target.mContractTitle = Utils.findRequiredViewAsType(source, R.id.dialog_order_require_contracttitle, "field 'mContractTitle'", TextView.class);
    target.mRequireInfo = Utils.findRequiredViewAsType(source, R.id.dialog_order_require_requireinfo, "field 'mRequireInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_order_require_close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap on close calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowOrderRequireDialog target = this.target;
    // Nulling target on the first call makes any second unbind fail with this exception instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mContractTitle = null;
    target.mRequireInfo = null;

    // Removes the click listener before dropping the view reference, so the view no longer calls
    // back into the unbound dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
