/*
 * Connects ShoppingCatFragment to its layout. The constructor finds each required view by id and
 * assigns it to the fragment's field, and it attaches debouncing click listeners that forward to
 * the fragment's onClick for the coupon row and the shopping button. It keeps the two clickable
 * views so that unbind can detach their listeners, and it nulls every bound field.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class ShoppingCatFragment_ViewBinding implements Unbinder {
  private ShoppingCatFragment target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View rlDiyongquanItemView;
  private View btnShoppingView;

  @UiThread
  public ShoppingCatFragment_ViewBinding(final ShoppingCatFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'mListView'", ListView.class);
    target.mTicketAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTicketAmount'", TextView.class);
    target.mYunAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount2, "field 'mYunAmount'", TextView.class);
    target.mTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTotalMoney'", TextView.class);
    target.mServiceCount = Utils.findRequiredViewAsType(source, R.id.tv_service_count, "field 'mServiceCount'", TextView.class);
    target.mChecked = Utils.findRequiredViewAsType(source, R.id.iv_yunbi_selector, "field 'mChecked'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_diyongquan_item, "method 'onClick'");
    rlDiyongquanItemView = view;
    // DebouncingOnClickListener drops a click that comes too soon after a previous one, so a
    // double tap cannot submit the order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shopping, "method 'onClick'");
    btnShoppingView = view;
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
    ShoppingCatFragment target = this.target;
    // Clearing target makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTicketAmount = null;
    target.mYunAmount = null;
    target.mTotalMoney = null;
    target.mServiceCount = null;
    target.mChecked = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    rlDiyongquanItemView.setOnClickListener(null);
    rlDiyongquanItemView = null;
    btnShoppingView.setOnClickListener(null);
    btnShoppingView = null;
  }
}
