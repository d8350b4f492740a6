/*
 * Looks up seventeen views in the check fragment's layout by id and stores each one, cast to the
 * type its field declares, in a field of the target fragment, so the fragment can use them as soon
 * as this constructor returns. unbind later sets the same fields to null and drops the target, so
 * the views can be freed once the fragment's view is gone. unbind may run only once per instance,
 * since a second call finds the target already null and throws.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.FontTextView;

public class LayerServiceCheckFragment5_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private LayerServiceCheckFragment5 target;

  /**
   * Each lookup is required: if source has no view with the id, or the view has another type,
   * ButterKnife throws an IllegalStateException whose message names the field in the quoted text,
   * so the layout and these fields must be changed together.
   */
  @UiThread
  public LayerServiceCheckFragment5_ViewBinding(LayerServiceCheckFragment5 target, View source) {
    this.target = target;

    target.mTvLayerServerType = Utils.findRequiredViewAsType(source, R.id.tv_order_layer_type, "field 'mTvLayerServerType'", TextView.class);
    target.mTvLayerServerDesc = Utils.findRequiredViewAsType(source, R.id.tv_service_desc, "field 'mTvLayerServerDesc'", TextView.class);
    target.mTvLayerServerMoney = Utils.findRequiredViewAsType(source, R.id.tv_server_money, "field 'mTvLayerServerMoney'", TextView.class);
    target.mClickContractName = Utils.findRequiredViewAsType(source, R.id.ll_contract_title, "field 'mClickContractName'", LinearLayout.class);
    target.mTvContractName = Utils.findRequiredViewAsType(source, R.id.tv_contract_name, "field 'mTvContractName'", TextView.class);
    target.mClickRequestContent = Utils.findRequiredViewAsType(source, R.id.ll_request_content, "field 'mClickRequestContent'", LinearLayout.class);
    target.mTvRequestContent = Utils.findRequiredViewAsType(source, R.id.tv_request_content, "field 'mTvRequestContent'", TextView.class);
    target.mClickRequestDesc = Utils.findRequiredViewAsType(source, R.id.ll_request_desc, "field 'mClickRequestDesc'", LinearLayout.class);
    target.mTvRequestDesc = Utils.findRequiredViewAsType(source, R.id.tv_request_desc, "field 'mTvRequestDesc'", TextView.class);
    target.mTvYunbi = Utils.findRequiredViewAsType(source, R.id.tv_yunbi_value, "field 'mTvYunbi'", TextView.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'aSwitch'", Switch.class);
    target.mIvicon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvicon'", ImageView.class);
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_actually_total_money, "field 'mOrderPrice'", TextView.class);
    target.mClickCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mClickCommit'", Button.class);
    // Only this field uses the project's FontTextView type, so the view with id tv2 must be that
    // class in the layout and not a plain TextView.
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", FontTextView.class);
    target.switchInvoice = Utils.findRequiredViewAsType(source, R.id.switch_invoice, "field 'switchInvoice'", Switch.class);
    target.llRequestInvoice = Utils.findRequiredViewAsType(source, R.id.ll_request_invoice, "field 'llRequestInvoice'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so an override of unbind must call this one or the fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be cleared first while the fields below are still
    // reachable through the local.
    LayerServiceCheckFragment5 target = this.target;
    // A repeated unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLayerServerType = null;
    target.mTvLayerServerDesc = null;
    target.mTvLayerServerMoney = null;
    target.mClickContractName = null;
    target.mTvContractName = null;
    target.mClickRequestContent = null;
    target.mTvRequestContent = null;
    target.mClickRequestDesc = null;
    target.mTvRequestDesc = null;
    target.mTvYunbi = null;
    target.aSwitch = null;
    target.mIvicon = null;
    target.mOrderPrice = null;
    target.mClickCommit = null;
    target.tv2 = null;
    target.switchInvoice = null;
    target.llRequestInvoice = null;
  }
}
