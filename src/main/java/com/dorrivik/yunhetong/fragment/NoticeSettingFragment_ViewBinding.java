/*
 * Looks up the two EditText fields of NoticeSettingFragment in the inflated layout and assigns
 * them, then nulls them on unbind. findRequiredViewAsType throws if either id is missing or has
 * the wrong type.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class NoticeSettingFragment_ViewBinding implements Unbinder {
  private NoticeSettingFragment target;

  @UiThread
  public NoticeSettingFragment_ViewBinding(NoticeSettingFragment target, View source) {
    this.target = target;

    target.mTime = Utils.findRequiredViewAsType(source, R.id.notice_setting_time, "field 'mTime'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.notice_setting_title, "field 'mTitle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSettingFragment target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mTitle = null;
  }
}
