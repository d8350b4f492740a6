/*
 * Attaches NewOrderIncrementDetailFragment's single annotated field, the product list container,
 * to its view in an inflated layout, and fails if that view is missing. unbind clears the field
 * again and can run only once.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class NewOrderIncrementDetailFragment_ViewBinding implements Unbinder {
  private NewOrderIncrementDetailFragment target;

  @UiThread
  public NewOrderIncrementDetailFragment_ViewBinding(NewOrderIncrementDetailFragment target,
      View source) {
    this.target = target;

    target.prodListView = Utils.findRequiredViewAsType(source, R.id.prodList, "field 'prodListView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOrderIncrementDetailFragment target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prodListView = null;
  }
}
