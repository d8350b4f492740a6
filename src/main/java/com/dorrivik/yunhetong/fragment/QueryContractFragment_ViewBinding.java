/*
 * Looks up the search box and list view of QueryContractFragment in the inflated layout and
 * assigns them, then nulls both fields on unbind. findRequiredViewAsType throws if either id is
 * missing or has another type.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.custom.SerchBoxView;

public class QueryContractFragment_ViewBinding implements Unbinder {
  private QueryContractFragment target;

  @UiThread
  public QueryContractFragment_ViewBinding(QueryContractFragment target, View source) {
    this.target = target;

    target.mSerchBoxView = Utils.findRequiredViewAsType(source, R.id.serchboxview, "field 'mSerchBoxView'", SerchBoxView.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullToRefreshListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryContractFragment target = this.target;
    // The target is checked and cleared first, so a second unbind fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSerchBoxView = null;
    target.mPullToRefreshListView = null;
  }
}
