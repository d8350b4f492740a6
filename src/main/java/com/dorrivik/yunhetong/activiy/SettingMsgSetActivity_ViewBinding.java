/*
 * Binds SettingMsgSetActivity's four ToggleButton fields by id and clears them again. A
 * constructor looks up each view in a root view and assigns it to the activity; unbind sets those
 * fields to null and drops the activity reference.
 */
package com.dorrivik.yunhetong.activiy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class SettingMsgSetActivity_ViewBinding implements Unbinder {
  private SettingMsgSetActivity target;

  @UiThread
  public SettingMsgSetActivity_ViewBinding(SettingMsgSetActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingMsgSetActivity_ViewBinding(SettingMsgSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.mSystemMsgRecive = Utils.findRequiredViewAsType(source, R.id.system_msg_recive_setting, "field 'mSystemMsgRecive'", ToggleButton.class);
    target.mMyMsgRecive = Utils.findRequiredViewAsType(source, R.id.my_msg_revice_setting, "field 'mMyMsgRecive'", ToggleButton.class);
    target.mNoticeSound = Utils.findRequiredViewAsType(source, R.id.notice_sound__setting, "field 'mNoticeSound'", ToggleButton.class);
    target.mNoticeShak = Utils.findRequiredViewAsType(source, R.id.notice_shake_setting, "field 'mNoticeShak'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMsgSetActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSystemMsgRecive = null;
    target.mMyMsgRecive = null;
    target.mNoticeSound = null;
    target.mNoticeShak = null;
  }
}
