/*
 * Connects the fragment's view fields and click handler to its inflated layout for ButterKnife,
 * and undoes this in unbind. The constructor looks up each id in the source view and throws if a
 * required view is missing or has the wrong type. Four clickable views all forward to
 * target.onClick through debouncing listeners, and their View references are kept so that unbind
 * can detach them. unbind clears the target first, so a second call fails.
 */
package com.dorrivik.yunhetong.auth2.company.fragment;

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

public class Auth2CompanyInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that null to detect a repeat call.
   */
  private Auth2CompanyInfoFragment target;

  /**
   * Kept only so unbind can remove the click listeners, which hold the fragment.
   */
  private View submitView;
  private View industryView;
  private View areaView;
  private View llSwitchView;

  @UiThread
  public Auth2CompanyInfoFragment_ViewBinding(final Auth2CompanyInfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", FontButton.class);
    submitView = view;
    // ButterKnife's debouncing listener ignores a click that comes too soon after another bound
    // click, so a fast double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.legalType = Utils.findRequiredViewAsType(source, R.id.legal_type, "field 'legalType'", Spinner.class);
    target.cardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'cardType'", Spinner.class);
    target.personCardType = Utils.findRequiredViewAsType(source, R.id.personcard_type, "field 'personCardType'", Spinner.class);
    target.corpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'corpName'", CleanableEditeTextView.class);
    target.corpCodeOrlicenseNum = Utils.findRequiredViewAsType(source, R.id.corpCodeOrlicenseNum, "field 'corpCodeOrlicenseNum'", CleanableEditeTextView.class);
    target.telNo = Utils.findRequiredViewAsType(source, R.id.telNo, "field 'telNo'", CleanableEditeTextView.class);
    view = Utils.findRequiredView(source, R.id.industry, "field 'industry' and method 'onClick'");
    target.industry = Utils.castView(view, R.id.industry, "field 'industry'", FontTextView.class);
    industryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area, "field 'area' and method 'onClick'");
    target.area = Utils.castView(view, R.id.area, "field 'area'", FontTextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", CleanableEditeTextView.class);
    target.transactorType = Utils.findRequiredViewAsType(source, R.id.transactor_type, "field 'transactorType'", Spinner.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", CleanableEditeTextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", CleanableEditeTextView.class);
    target.cellNum = Utils.findRequiredViewAsType(source, R.id.cellNum, "field 'cellNum'", CleanableEditeTextView.class);
    // ll_switch has no field, only a click handler, so only the listener's view is kept.
    view = Utils.findRequiredView(source, R.id.ll_switch, "method 'onClick'");
    llSwitchView = view;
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
    Auth2CompanyInfoFragment target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields bound here are cleared; the editText_* fields set in initView are not.
    target.submit = null;
    target.legalType = null;
    target.cardType = null;
    target.personCardType = null;
    target.corpName = null;
    target.corpCodeOrlicenseNum = null;
    target.telNo = null;
    target.industry = null;
    target.area = null;
    target.address = null;
    target.transactorType = null;
    target.realName = null;
    target.cardNumber = null;
    target.cellNum = null;

    // Listeners are removed because each one captures the fragment as target.
    submitView.setOnClickListener(null);
    submitView = null;
    industryView.setOnClickListener(null);
    industryView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    llSwitchView.setOnClickListener(null);
    llSwitchView = null;
  }
}
