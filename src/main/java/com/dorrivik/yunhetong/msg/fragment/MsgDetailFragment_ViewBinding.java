/*
 * ButterKnife binding for MsgDetailFragment: the constructor finds the required
 * contract_msg_detail TextView and stores it in mMsgDetail, and unbind clears it again.
 */
package com.dorrivik.yunhetong.msg.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class MsgDetailFragment_ViewBinding implements Unbinder {
  private MsgDetailFragment target;

  @UiThread
  public MsgDetailFragment_ViewBinding(MsgDetailFragment target, View source) {
    this.target = target;

    target.mMsgDetail = Utils.findRequiredViewAsType(source, R.id.contract_msg_detail, "field 'mMsgDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDetailFragment target = this.target;
    // A second unbind throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgDetail = null;
  }
}
