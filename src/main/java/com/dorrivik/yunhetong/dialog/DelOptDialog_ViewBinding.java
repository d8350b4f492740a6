/*
 * Connects DelOptDialog's delete view to its onClick through a debouncing click listener. unbind
 * removes that listener and drops both references.
 */
package com.dorrivik.yunhetong.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class DelOptDialog_ViewBinding implements Unbinder {
  private DelOptDialog target;

  private View dialogDelOpt;

  @UiThread
  public DelOptDialog_ViewBinding(DelOptDialog target) {
    // With no source view given, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelOptDialog_ViewBinding(final DelOptDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks dialog_del_opt, naming the bound method in the exception
    // message.
    view = Utils.findRequiredView(source, R.id.dialog_del_opt, "method 'onClick'");
    dialogDelOpt = view;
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
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dialogDelOpt.setOnClickListener(null);
    dialogDelOpt = null;

  }
}
