/*
 * Wires OrderPayFragment2's annotated fields and submit button to views in its inflated layout,
 * and undoes that on unbind. The constructor looks up each view by id, failing if one is absent or
 * of another type, and routes submit clicks through a debouncing listener to the fragment's
 * onClick.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class OrderPayFragment2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private OrderPayFragment2 target;

  /**
   * Holds the submit button so that unbind can remove its click listener.
   */
  private View view2131296363;

  @UiThread
  public OrderPayFragment2_ViewBinding(final OrderPayFragment2 target, View source) {
    this.target = target;

    View view;
    target.tv_orderId = Utils.findRequiredViewAsType(source, R.id.order_orderid, "field 'tv_orderId'", TextView.class);
    target.iv_orderIcon = Utils.findRequiredViewAsType(source, R.id.iv_orderlist_item_icon, "field 'iv_orderIcon'", ImageView.class);
    target.tv_contract_title = Utils.findRequiredViewAsType(source, R.id.order_contract_title, "field 'tv_contract_title'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'tv_title'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_gg, "field 'tv_service'", TextView.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'tv_totalPrice'", TextView.class);
    target.tv_pay_way = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tv_pay_way'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_order_pay_submit, "method 'onClick'");
    view2131296363 = view;
    // DebouncingOnClickListener drops a tap that comes too soon after the previous one, so a quick
    // double tap starts one pay request, not two.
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
    OrderPayFragment2 target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_orderId = null;
    target.iv_orderIcon = null;
    target.tv_contract_title = null;
    target.tv_title = null;
    target.tv_service = null;
    target.tv_totalPrice = null;
    target.tv_pay_way = null;

    // Detaching the listener stops the button from calling back into a fragment whose view fields
    // are now null.
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
  }
}
