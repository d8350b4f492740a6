/*
 * Binds the seven views of LawSubmitSCResultComfirDialog's layout to the dialog's fields by id,
 * and clears them again in unbind. No click listeners are attached here, because the dialog
 * registers its own listeners in init.
 */
package com.dorrivik.yunhetong.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class LawSubmitSCResultComfirDialog_ViewBinding implements Unbinder {
  private LawSubmitSCResultComfirDialog target;

  @UiThread
  public LawSubmitSCResultComfirDialog_ViewBinding(LawSubmitSCResultComfirDialog target) {
    // The one-argument form looks up views in the dialog window's decor view. The dialog's own
    // ButterKnife.bind(this, ui) call passes the inflated layout instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawSubmitSCResultComfirDialog_ViewBinding(LawSubmitSCResultComfirDialog target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from
    // source or the view has the wrong type. The layout must therefore contain all seven ids.
    target.mContractTitle = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_contracttitle, "field 'mContractTitle'", TextView.class);
    target.mContractTitleWrite = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_contracttitle_write, "field 'mContractTitleWrite'", TextView.class);
    target.mRetain = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_retain, "field 'mRetain'", ToggleButton.class);
    target.mCancle = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_cancel, "field 'mCancle'", Button.class);
    target.mSure = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_sure, "field 'mSure'", Button.class);
    target.mContractCheckTitleLy = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_contracttitle_ly, "field 'mContractCheckTitleLy'", LinearLayout.class);
    target.mContractTitleWriteLy = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_contracttitle_write_ly, "field 'mContractTitleWriteLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawSubmitSCResultComfirDialog target = this.target;
    // A second unbind fails here because target was cleared by the first call. Any field access on
    // the dialog after unbind sees null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContractTitle = null;
    target.mContractTitleWrite = null;
    target.mRetain = null;
    target.mCancle = null;
    target.mSure = null;
    target.mContractCheckTitleLy = null;
    target.mContractTitleWriteLy = null;
  }
}
