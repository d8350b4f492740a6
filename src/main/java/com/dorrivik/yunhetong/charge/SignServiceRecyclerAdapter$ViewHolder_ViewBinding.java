/*
 * Binds a SignServiceRecyclerAdapter row holder. The constructor looks up six required views of
 * the service-list row by id, each cast to TextView, including the buy button, and unbind clears
 * every field and the stored holder.
 */
package com.dorrivik.yunhetong.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class SignServiceRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind sees this and throws IllegalStateException.
   */
  private SignServiceRecyclerAdapter.ViewHolder target;

  @UiThread
  public SignServiceRecyclerAdapter$ViewHolder_ViewBinding(SignServiceRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes the lookup fail with the quoted field
    // name in the message.
    target.textName = Utils.findRequiredViewAsType(source, R.id.signservicelist_text_name, "field 'textName'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.signservicelist_text_desc, "field 'textDesc'", TextView.class);
    target.textSubname = Utils.findRequiredViewAsType(source, R.id.signservicelist_text_subname, "field 'textSubname'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.signservicelist_text_price, "field 'textPrice'", TextView.class);
    target.textPeriod = Utils.findRequiredViewAsType(source, R.id.signservicelist_text_period, "field 'textPeriod'", TextView.class);
    // The buy control is held as a TextView, matching the holder's field type.
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.signservicelist_btn_buy, "field 'btnBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignServiceRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textDesc = null;
    target.textSubname = null;
    target.textPrice = null;
    target.textPeriod = null;
    target.btnBuy = null;
  }
}
