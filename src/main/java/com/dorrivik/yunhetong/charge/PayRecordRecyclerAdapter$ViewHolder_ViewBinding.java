/*
 * Connects a PayRecordRecyclerAdapter row holder to its layout. The constructor finds four
 * required TextViews in the row view by id and stores them in the holder's fields, and unbind
 * clears them again.
 */
package com.dorrivik.yunhetong.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class PayRecordRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null so that a second unbind can be detected.
   */
  private PayRecordRecyclerAdapter.ViewHolder target;

  @UiThread
  public PayRecordRecyclerAdapter$ViewHolder_ViewBinding(PayRecordRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, with the quoted field description in the message, if source lacks the id
    // or the view is not a TextView.
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.payrecordlist_text_price, "field 'textPrice'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.payrecordlist_text_name, "field 'textName'", TextView.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.payrecordlist_text_type, "field 'textType'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.payrecordlist_text_time, "field 'textTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRecordRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of quietly nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPrice = null;
    target.textName = null;
    target.textType = null;
    target.textTime = null;
  }
}
