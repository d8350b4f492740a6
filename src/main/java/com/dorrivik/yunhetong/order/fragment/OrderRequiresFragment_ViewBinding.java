/*
 * Looks up the required list view by id for OrderRequiresFragment, failing if it is absent or of
 * another type, and clears it again on unbind.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class OrderRequiresFragment_ViewBinding implements Unbinder {
  private OrderRequiresFragment target;

  @UiThread
  public OrderRequiresFragment_ViewBinding(OrderRequiresFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.order_requires_fg_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRequiresFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
