/*
 * Connects `FindPasswordBySecurityFragment` to its inflated layout. The constructor looks up the
 * three answer fields and three question labels by id and routes submit clicks to the fragment's
 * `onClick`. `unbind` nulls each of those references and removes the click listener.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class FindPasswordBySecurityFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is set to null by `unbind`, which is how a repeated `unbind` is
   * detected.
   */
  private FindPasswordBySecurityFragment target;

  private View submitView;

  @UiThread
  public FindPasswordBySecurityFragment_ViewBinding(final FindPasswordBySecurityFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not the expected
    // type; the quoted text names the field in that error.
    target.mEtOne = Utils.findRequiredViewAsType(source, R.id.findpwd_by_security_q1_et, "field 'mEtOne'", EditText.class);
    target.mEtTwo = Utils.findRequiredViewAsType(source, R.id.findpwd_by_security_q2_et, "field 'mEtTwo'", EditText.class);
    target.mEtTree = Utils.findRequiredViewAsType(source, R.id.findpwd_by_security_q3_et, "field 'mEtTree'", EditText.class);
    target.q1tv = Utils.findRequiredViewAsType(source, R.id.findpwd_by_security_q1, "field 'q1tv'", TextView.class);
    target.q2tv = Utils.findRequiredViewAsType(source, R.id.findpwd_by_security_q2, "field 'q2tv'", TextView.class);
    target.q3tv = Utils.findRequiredViewAsType(source, R.id.findpwd_by_security_q3, "field 'q3tv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    // The debouncing listener drops taps that arrive right after one is handled, so a double tap
    // does not submit twice.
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
    FindPasswordBySecurityFragment target = this.target;
    // Calling `unbind` a second time throws an `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOne = null;
    target.mEtTwo = null;
    target.mEtTree = null;
    target.q1tv = null;
    target.q2tv = null;
    target.q3tv = null;

    // Clearing the listener stops later clicks from reaching the released fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
