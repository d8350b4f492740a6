/*
 * Binds the info fragment's views by id into its fields. It attaches click listeners to industry,
 * area, submit and ll_switch, and each listener forwards to the fragment's onClick. The views that
 * carry listeners are kept, so unbind can detach the listeners and clear every field again.
 */
package com.dorrivik.yunhetong.auth2.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontButton;
import com.dorrivik.yunhetong.basicres.view.FontTextView;

public class Auth2PersonnalInfoFragment_ViewBinding implements Unbinder {
  private Auth2PersonnalInfoFragment target;

  /**
   * Each of these four fields holds one view that received a listener, so unbind can remove that
   * listener later.
   */
  private View view2131296629;

  private View view2131296320;

  private View view2131297068;

  private View view2131296724;

  @UiThread
  public Auth2PersonnalInfoFragment_ViewBinding(final Auth2PersonnalInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", CleanableEditeTextView.class);
    target.cardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'cardType'", Spinner.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", CleanableEditeTextView.class);
    // A single lookup serves both the field and the listener. The error text names both in case
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.industry, "field 'industry' and method 'onClick'");
    target.industry = Utils.castView(view, R.id.industry, "field 'industry'", FontTextView.class);
    view2131296629 = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
    // tap on a button such as submit reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area, "field 'area' and method 'onClick'");
    target.area = Utils.castView(view, R.id.area, "field 'area'", FontTextView.class);
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", CleanableEditeTextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", FontButton.class);
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_switch gets no field in the fragment; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.ll_switch, "method 'onClick'");
    view2131296724 = view;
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
    Auth2PersonnalInfoFragment target = this.target;
    // A second unbind throws here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realName = null;
    target.cardType = null;
    target.cardNumber = null;
    target.industry = null;
    target.area = null;
    target.address = null;
    target.submit = null;

    // Removing the listeners keeps the views from calling onClick on a fragment whose bound fields
    // are now null.
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
  }
}
