/*
 * Binds SecuritySettingFragment's three spinners and three answer wrappers to their layout views,
 * and routes clicks on the submit view to the fragment's onClick. The fragment takes its answer
 * EditTexts from the wrappers itself, but every field here is filled by lookup in the constructor.
 * unbind clears these fields and the click listener, and may run only once.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;

public class SecuritySettingFragment_ViewBinding implements Unbinder {
  private SecuritySettingFragment target;

  private View submitView;

  @UiThread
  public SecuritySettingFragment_ViewBinding(SecuritySettingFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the view is missing or has the wrong
    // type, so all seven ids must exist in the inflated layout.
    target.mQuestion1 = Utils.findRequiredViewAsType(source, R.id.security_setting_q1, "field 'mQuestion1'", Spinner.class);
    target.mQuestion2 = Utils.findRequiredViewAsType(source, R.id.security_setting_q2, "field 'mQuestion2'", Spinner.class);
    target.mQuestion3 = Utils.findRequiredViewAsType(source, R.id.security_setting_q3, "field 'mQuestion3'", Spinner.class);
    target.mQuestion1EtWrap = Utils.findRequiredViewAsType(source, R.id.security_setting_q1_et, "field 'mQuestion1EtWrap'", CleanableEditeTextView.class);
    target.mQuestion2EtWrap = Utils.findRequiredViewAsType(source, R.id.security_setting_q2_et, "field 'mQuestion2EtWrap'", CleanableEditeTextView.class);
    target.mQuestion3EtWrap = Utils.findRequiredViewAsType(source, R.id.security_setting_q3_et, "field 'mQuestion3EtWrap'", CleanableEditeTextView.class);
    View view;
    // The submit view is looked up only for its click; no field on the fragment holds it.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    // Clicks pass through the debouncing listener, which drops a repeat click that arrives right
    // after the first, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecuritySettingFragment target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's spinner and wrapper fields are null, so code that runs after
    // unbind must not use them.
    target.mQuestion1 = null;
    target.mQuestion2 = null;
    target.mQuestion3 = null;
    target.mQuestion1EtWrap = null;
    target.mQuestion2EtWrap = null;
    target.mQuestion3EtWrap = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
