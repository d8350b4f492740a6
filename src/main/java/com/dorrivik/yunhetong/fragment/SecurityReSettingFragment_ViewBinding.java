/*
 * Connects SecurityReSettingFragment's fields to the views of its layout and routes clicks on the
 * submit view to the fragment's onClick. The constructor fills the fields and installs the
 * listener. unbind reverses both and may run only once.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;

public class SecurityReSettingFragment_ViewBinding implements Unbinder {
  private SecurityReSettingFragment target;

  private View submitView;

  @UiThread
  public SecurityReSettingFragment_ViewBinding(SecurityReSettingFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must contain all four views.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'mPhone'", FontTextView.class);
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.authcode_et, "field 'mAuthCode'", EditText.class);
    target.mSendIdenCodeButton = Utils.findRequiredViewAsType(source, R.id.authcode, "field 'mSendIdenCodeButton'", SendIdenCodeButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    // The submit view is kept so that unbind can remove its listener without going through the
    // fragment.
    submitView = view;
    // The debouncing listener suppresses a second click that arrives right after the first, so a
    // quick double tap sends one check request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityReSettingFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mAuthCode = null;
    target.mSendIdenCodeButton = null;
    target.mSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
