/*
 * Connects `FindPasswordByPhoneFragment` to its inflated layout. The constructor looks up the
 * phone wrapper, code field and send-code button by id and routes submit clicks to the fragment's
 * `onClick`. `unbind` clears those references and the listener.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.view.SendMsgCodeButton;

public class FindPasswordByPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until `unbind`; null afterwards marks the bindings as cleared.
   */
  private FindPasswordByPhoneFragment target;

  private View submitView;

  @UiThread
  public FindPasswordByPhoneFragment_ViewBinding(final FindPasswordByPhoneFragment target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mPhoneWrap = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'mPhoneWrap'", CleanableEditeTextView.class);
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.authcode_et, "field 'mAuthCode'", EditText.class);
    target.mSendMsgCodeButton = Utils.findRequiredViewAsType(source, R.id.authcode, "field 'mSendMsgCodeButton'", SendMsgCodeButton.class);
    View view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    // `DebouncingOnClickListener` ignores extra taps that come right after one is handled, so
    // submit is not triggered twice by a quick double tap.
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
    FindPasswordByPhoneFragment target = this.target;
    // A second call to `unbind` throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneWrap = null;
    target.mAuthCode = null;
    target.mSendMsgCodeButton = null;

    // The listener is removed so the view no longer calls into the released fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
