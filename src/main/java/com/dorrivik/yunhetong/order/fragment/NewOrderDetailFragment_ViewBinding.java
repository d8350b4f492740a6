/*
 * Connects NewOrderDetailFragment's annotated fields to views in an inflated layout and later
 * releases them. The constructor looks up each id in source, casts the view, and stores it on the
 * target, failing if a view is missing or of the wrong type. The two action buttons also get click
 * listeners that forward to target.onClick. unbind clears the target, sets every bound field back
 * to null and removes both button listeners. The button views are kept in fields for that last
 * step.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class NewOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. After that it is null, which marks the binding as cleared.
   */
  private NewOrderDetailFragment target;

  private View userOpt1View;

  private View userOpt2View;

  @UiThread
  public NewOrderDetailFragment_ViewBinding(final NewOrderDetailFragment target, View source) {
    this.target = target;

    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.action_ly, "field 'bottomLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click listener, so the view is fetched as a plain
    // View and cast separately.
    view = Utils.findRequiredView(source, R.id.order_opt1, "field 'userOpt1' and method 'onClick'");
    target.userOpt1 = Utils.castView(view, R.id.order_opt1, "field 'userOpt1'", TextView.class);
    userOpt1View = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow one another too quickly, so
    // a fast double tap on an action button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_opt2, "field 'userOpt2' and method 'onClick'");
    target.userOpt2 = Utils.castView(view, R.id.order_opt2, "field 'userOpt2'", TextView.class);
    userOpt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'orderStatus'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.orderId, "field 'orderId'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.gmtCreate, "field 'orderDate'", TextView.class);
    target.prodName = Utils.findRequiredViewAsType(source, R.id.prodName, "field 'prodName'", TextView.class);
    target.prodAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'prodAmount'", TextView.class);
    target.prodPromotionPrice = Utils.findRequiredViewAsType(source, R.id.promotionPrice, "field 'prodPromotionPrice'", TextView.class);
    target.yunbi = Utils.findRequiredViewAsType(source, R.id.yunbi, "field 'yunbi'", TextView.class);
    target.payPrice = Utils.findRequiredViewAsType(source, R.id.payFee, "field 'payPrice'", TextView.class);
    // The contract and requirement rows are bound here only as fields. The fragment wires their
    // clicks itself in setData.
    target.contractTitleOnclick = Utils.findRequiredViewAsType(source, R.id.ll_order_contarct_title, "field 'contractTitleOnclick'", LinearLayout.class);
    target.contract_title = Utils.findRequiredViewAsType(source, R.id.ly_order_detail_contract_title, "field 'contract_title'", TextView.class);
    target.service_lawyer = Utils.findRequiredViewAsType(source, R.id.ly_order_detail_service_lawyer, "field 'service_lawyer'", TextView.class);
    target.service_lawyer_phone = Utils.findRequiredViewAsType(source, R.id.ly_order_detail_user_phone, "field 'service_lawyer_phone'", TextView.class);
    target.requireDetailOnclick = Utils.findRequiredViewAsType(source, R.id.ly_require_detail, "field 'requireDetailOnclick'", LinearLayout.class);
    target.require_detail = Utils.findRequiredViewAsType(source, R.id.ly_order_detail_user_require, "field 'require_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOrderDetailFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLayout = null;
    target.userOpt1 = null;
    target.userOpt2 = null;
    target.orderStatus = null;
    target.orderId = null;
    target.orderDate = null;
    target.prodName = null;
    target.prodAmount = null;
    target.prodPromotionPrice = null;
    target.yunbi = null;
    target.payPrice = null;
    target.contractTitleOnclick = null;
    target.contract_title = null;
    target.service_lawyer = null;
    target.service_lawyer_phone = null;
    target.requireDetailOnclick = null;
    target.require_detail = null;

    // The listeners are removed so the button views no longer reach the fragment through them.
    userOpt1View.setOnClickListener(null);
    userOpt1View = null;
    userOpt2View.setOnClickListener(null);
    userOpt2View = null;
  }
}
