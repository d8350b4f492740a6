/*
 * Looks up the product list and banner views by id for SetMealListFragment and clears both on
 * unbind. Each lookup fails if its view is absent or of another type, and a second unbind throws
 * because the first already cleared the target.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class SetMealListFragment_ViewBinding implements Unbinder {
  private SetMealListFragment target;

  @UiThread
  public SetMealListFragment_ViewBinding(SetMealListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.setmeal_list, "field 'mListView'", ListView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMealListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.banner = null;
  }
}
