/*
 * Binds the fragment's four view fields to the views of its inflated layout and clears them again
 * in unbind. findRequiredViewAsType fails if an id is missing or has the wrong view type, and the
 * quoted field name is used in that failure message.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;

public class ChangeBindPhoneSetNewPhoneFragment_ViewBinding implements Unbinder {
  private ChangeBindPhoneSetNewPhoneFragment target;

  @UiThread
  public ChangeBindPhoneSetNewPhoneFragment_ViewBinding(ChangeBindPhoneSetNewPhoneFragment target, View source) {
    this.target = target;

    target.mNewPhone = Utils.findRequiredViewAsType(source, R.id.newphone, "field 'mNewPhone'", EditText.class);
    target.mNewPhoneCode = Utils.findRequiredViewAsType(source, R.id.newphone_code, "field 'mNewPhoneCode'", EditText.class);
    target.mSendCode = Utils.findRequiredViewAsType(source, R.id.sendidencode_bt, "field 'mSendCode'", SendIdenCodeButton.class);
    target.mBind = Utils.findRequiredViewAsType(source, R.id.changenewbindphone, "field 'mBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindPhoneSetNewPhoneFragment target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.mNewPhone = null;
    target.mNewPhoneCode = null;
    target.mSendCode = null;
    target.mBind = null;
  }
}
