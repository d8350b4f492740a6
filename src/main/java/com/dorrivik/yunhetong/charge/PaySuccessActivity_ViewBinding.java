/*
 * Wires PaySuccessActivity's two view fields and its click handler to views found under a root
 * view, and undoes all of it in unbind.
 */
package com.dorrivik.yunhetong.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Keeps the complete button so that unbind can detach the click listener set on it.
   */
  private View view2131296881;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.textName = Utils.findRequiredViewAsType(source, R.id.paysuccess_text_name, "field 'textName'", TextView.class);
    // One lookup serves both the field and the click handler. The view is then cast to TextView
    // for the field.
    view = Utils.findRequiredView(source, R.id.paysuccess_btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.paysuccess_btn_complete, "field 'btnComplete'", TextView.class);
    view2131296881 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.btnComplete = null;

    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
