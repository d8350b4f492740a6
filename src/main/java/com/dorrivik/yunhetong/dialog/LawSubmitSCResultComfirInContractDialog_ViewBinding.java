/*
 * Binds the view fields of LawSubmitSCResultComfirInContractDialog and connects its cancel and
 * sure buttons to the dialog's onClick. It keeps a reference to each button so that unbind can
 * detach their listeners as well as clear the fields.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class LawSubmitSCResultComfirInContractDialog_ViewBinding implements Unbinder {
  private LawSubmitSCResultComfirInContractDialog target;

  /**
   * Holds the cancel button so that unbind can remove its click listener.
   */
  private View view2131296489;

  /**
   * Holds the sure button so that unbind can remove its click listener.
   */
  private View view2131296495;

  @UiThread
  public LawSubmitSCResultComfirInContractDialog_ViewBinding(
      LawSubmitSCResultComfirInContractDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawSubmitSCResultComfirInContractDialog_ViewBinding(
      final LawSubmitSCResultComfirInContractDialog target, View source) {
    this.target = target;

    View view;
    target.mContractTitle = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_contracttitle, "field 'mContractTitle'", TextView.class);
    target.mRetain = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_retain, "field 'mRetain'", ToggleButton.class);
    // findRequiredView is used instead of the typed lookup, because the same view object is needed
    // both as the field and as the click target.
    view = Utils.findRequiredView(source, R.id.dialog_law_submit_scresult_comfir_cancel, "field 'mCancle' and method 'onClick'");
    target.mCancle = Utils.castView(view, R.id.dialog_law_submit_scresult_comfir_cancel, "field 'mCancle'", Button.class);
    view2131296489 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first has been
    // handled. A fast double tap on sure therefore cannot notify the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_law_submit_scresult_comfir_sure, "field 'mSure' and method 'onClick'");
    target.mSure = Utils.castView(view, R.id.dialog_law_submit_scresult_comfir_sure, "field 'mSure'", Button.class);
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // As with the other lookups, this throws if the id is absent from source or the view is not a
    // LinearLayout.
    target.mContractCheckTitleLy = Utils.findRequiredViewAsType(source, R.id.dialog_law_submit_scresult_comfir_contracttitle_ly, "field 'mContractCheckTitleLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawSubmitSCResultComfirInContractDialog target = this.target;
    // target is cleared before the fields, so a second call fails here instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContractTitle = null;
    target.mRetain = null;
    target.mCancle = null;
    target.mSure = null;
    target.mContractCheckTitleLy = null;

    // The listeners are removed explicitly because the anonymous listeners hold a reference to the
    // dialog.
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
  }
}
