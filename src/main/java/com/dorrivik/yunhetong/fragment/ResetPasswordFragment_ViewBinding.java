/*
 * Looks up the two password wrappers, the submit button and the username label of
 * ResetPasswordFragment and assigns them. It also routes button clicks to target.onClick. The
 * inner EditText fields are not bound here; the fragment takes them from the wrappers itself. Any
 * missing or mistyped id makes the constructor throw.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  /**
   * Holds the button so that unbind can remove its listener; the name is kept as it stands.
   */
  private View view2131296938;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    target.resetPassword1Wrap = Utils.findRequiredViewAsType(source, R.id.yht_resetpassword, "field 'resetPassword1Wrap'", PwdShowEditeTextView.class);
    target.resetPassword1Wrap2 = Utils.findRequiredViewAsType(source, R.id.yht_resetpassword2, "field 'resetPassword1Wrap2'", PwdShowEditeTextView.class);
    View view;
    // The button is looked up once and then cast separately, because it serves as both a field and
    // a click target.
    view = Utils.findRequiredView(source, R.id.reset_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.reset_submit, "field 'mSubmit'", Button.class);
    view2131296938 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself,
    // which limits duplicate submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.yht_username = Utils.findRequiredViewAsType(source, R.id.yht_username, "field 'yht_username'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetPassword1Wrap = null;
    target.resetPassword1Wrap2 = null;
    target.mSubmit = null;
    target.yht_username = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // click handler.
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
  }
}
