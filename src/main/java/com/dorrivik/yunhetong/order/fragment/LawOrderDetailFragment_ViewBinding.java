/*
 * Connects a LawOrderDetailFragment's view fields to the views in its inflated layout, sends taps
 * on the two option buttons to the fragment's onClick, and clears all of it in unbind. Each view
 * is looked up by id in the source view with a name for error messages, so a missing or wrongly
 * typed view fails during binding and no field is left null. The two option views are kept so
 * unbind can detach their listeners.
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

public class LawOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LawOrderDetailFragment target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View lawOpt1View;
  private View lawOpt2View;

  @UiThread
  public LawOrderDetailFragment_ViewBinding(final LawOrderDetailFragment target, View source) {
    this.target = target;

    View view;
    target.ordername = Utils.findRequiredViewAsType(source, R.id.ly_myorder_detail_ordername, "field 'ordername'", TextView.class);
    target.contractTitle = Utils.findRequiredViewAsType(source, R.id.ly_myorder_detail_contract_title, "field 'contractTitle'", TextView.class);
    target.userRequire = Utils.findRequiredViewAsType(source, R.id.ly_myorder_detail_user_require, "field 'userRequire'", TextView.class);
    target.ll_user_require_onClick = Utils.findRequiredViewAsType(source, R.id.ly_myorder_detail_user_require_ly, "field 'll_user_require_onClick'", LinearLayout.class);
    target.useremail = Utils.findRequiredViewAsType(source, R.id.ly_myorder_detail_user_email, "field 'useremail'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.ly_myorder_detail_user_phone, "field 'userPhone'", TextView.class);
    // The view is found once and then cast, because the same view serves both as the lawOpt1 field
    // and as the click source.
    view = Utils.findRequiredView(source, R.id.law_order_opt1, "field 'lawOpt1' and method 'onClick'");
    target.lawOpt1 = Utils.castView(view, R.id.law_order_opt1, "field 'lawOpt1'", TextView.class);
    lawOpt1View = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not run the option action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.law_order_opt2, "field 'lawOpt2' and method 'onClick'");
    target.lawOpt2 = Utils.castView(view, R.id.law_order_opt2, "field 'lawOpt2'", TextView.class);
    lawOpt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lawOptRL = Utils.findRequiredView(source, R.id.ly_myorder_detail_laworder_opt_ly, "field 'lawOptRL'");
    target.userll = Utils.findRequiredView(source, R.id.ll_order_user, "field 'userll'");
    target.contarctll = Utils.findRequiredView(source, R.id.ll_order_contarct_title, "field 'contarctll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LawOrderDetailFragment target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ordername = null;
    target.contractTitle = null;
    target.userRequire = null;
    target.ll_user_require_onClick = null;
    target.useremail = null;
    target.userPhone = null;
    target.lawOpt1 = null;
    target.lawOpt2 = null;
    target.lawOptRL = null;
    target.userll = null;
    target.contarctll = null;

    // Removing the listeners stops these views from keeping a reference to the fragment after
    // unbind.
    lawOpt1View.setOnClickListener(null);
    lawOpt1View = null;
    lawOpt2View.setOnClickListener(null);
    lawOpt2View = null;
  }
}
