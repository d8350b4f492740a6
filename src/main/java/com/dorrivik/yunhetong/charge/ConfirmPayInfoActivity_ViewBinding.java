/*
 * Looks up the confirm-pay screen's views, stores them in the activity's fields, and wires the pay
 * button to onViewClicked; unbind undoes all of it. Every lookup is required, so a layout missing
 * any of these ids fails as soon as the binding is built. The pay button view is kept in a field
 * so that unbind can detach its listener.
 */
package com.dorrivik.yunhetong.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class ConfirmPayInfoActivity_ViewBinding implements Unbinder {
  private ConfirmPayInfoActivity target;

  private View view2131296425;

  @UiThread
  public ConfirmPayInfoActivity_ViewBinding(ConfirmPayInfoActivity target) {
    // Searches from the window's decor view, so setContentView must run before the binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmPayInfoActivity_ViewBinding(final ConfirmPayInfoActivity target, View source) {
    this.target = target;

    View view;
    target.textName = Utils.findRequiredViewAsType(source, R.id.confirminfo_text_name, "field 'textName'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.confirminfo_text_price, "field 'textPrice'", TextView.class);
    target.textRealprice = Utils.findRequiredViewAsType(source, R.id.confirminfo_text_realprice, "field 'textRealprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirminfo_btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.confirminfo_btn_pay, "field 'btnPay'", TextView.class);
    view2131296425 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, on top of the isFastClick check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.switchInvoice = Utils.findRequiredViewAsType(source, R.id.switch_invoice, "field 'switchInvoice'", Switch.class);
    target.lyInvoice = Utils.findRequiredViewAsType(source, R.id.confirminfo_ly_invoice, "field 'lyInvoice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPayInfoActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textPrice = null;
    target.textRealprice = null;
    target.btnPay = null;
    target.switchInvoice = null;
    target.lyInvoice = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
