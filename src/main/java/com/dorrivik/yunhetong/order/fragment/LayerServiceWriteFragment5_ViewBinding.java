/*
 * Looks up thirteen views in the write fragment's layout by id and stores each one, cast to the
 * type its field declares, in a field of LayerServiceWriteFragment5, which must happen before that
 * fragment's initView touches them. unbind sets the same fields to null and drops the target, and
 * it can succeed only once per instance.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class LayerServiceWriteFragment5_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards means the bindings are gone.
   */
  private LayerServiceWriteFragment5 target;

  /**
   * Each view is required: a missing id or a view of another type makes ButterKnife throw an
   * IllegalStateException naming the field from the quoted text, so renaming or retyping a view in
   * the layout requires the matching change here.
   */
  @UiThread
  public LayerServiceWriteFragment5_ViewBinding(LayerServiceWriteFragment5 target, View source) {
    this.target = target;

    target.mTvLayerServerType = Utils.findRequiredViewAsType(source, R.id.tv_order_layer_type, "field 'mTvLayerServerType'", TextView.class);
    target.mTvLayerServerDesc = Utils.findRequiredViewAsType(source, R.id.tv_service_desc, "field 'mTvLayerServerDesc'", TextView.class);
    target.mTvLayerServerMoney = Utils.findRequiredViewAsType(source, R.id.tv_server_money, "field 'mTvLayerServerMoney'", TextView.class);
    // The contract name is an EditText here, unlike the check fragment, because submitOrder reads
    // the typed name from it.
    target.mEvContractName = Utils.findRequiredViewAsType(source, R.id.et_contract_name, "field 'mEvContractName'", EditText.class);
    target.mClickRequestDesc = Utils.findRequiredViewAsType(source, R.id.ll_request_desc, "field 'mClickRequestDesc'", LinearLayout.class);
    target.mTvRequestDesc = Utils.findRequiredViewAsType(source, R.id.tv_request_desc, "field 'mTvRequestDesc'", TextView.class);
    target.mTvYunbi = Utils.findRequiredViewAsType(source, R.id.tv_yunbi_value, "field 'mTvYunbi'", TextView.class);
    target.mIvicon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvicon'", ImageView.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'aSwitch'", Switch.class);
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_actually_total_money, "field 'mOrderPrice'", TextView.class);
    target.mClickCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mClickCommit'", Button.class);
    target.switchInvoice = Utils.findRequiredViewAsType(source, R.id.switch_invoice, "field 'switchInvoice'", Switch.class);
    target.llRequestInvoice = Utils.findRequiredViewAsType(source, R.id.ll_request_invoice, "field 'llRequestInvoice'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so an override of unbind must call this one to clear the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    LayerServiceWriteFragment5 target = this.target;
    // A second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLayerServerType = null;
    target.mTvLayerServerDesc = null;
    target.mTvLayerServerMoney = null;
    target.mEvContractName = null;
    target.mClickRequestDesc = null;
    target.mTvRequestDesc = null;
    target.mTvYunbi = null;
    target.mIvicon = null;
    target.aSwitch = null;
    target.mOrderPrice = null;
    target.mClickCommit = null;
    target.switchInvoice = null;
    target.llRequestInvoice = null;
  }
}
