/*
 * ButterKnife binding for SdkLinkAct. The constructor looks up each annotated view by id and
 * assigns it to the activity's fields. It also routes link-button taps, debounced, to onClick.
 * unbind clears those fields and removes the button listener, and it may run only once.
 */
package com.dorrivik.yunhetong.sdk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontTextView;

public class SdkLinkAct_ViewBinding implements Unbinder {
  private SdkLinkAct target;

  private View btnSdkLinkingView;

  @UiThread
  public SdkLinkAct_ViewBinding(SdkLinkAct target) {
    // Without an explicit source view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SdkLinkAct_ViewBinding(final SdkLinkAct target, View source) {
    this.target = target;

    target.tvSdkThirdPartyBoard = Utils.findRequiredViewAsType(source, R.id.tv_sdk_third_party_board, "field 'tvSdkThirdPartyBoard'", FontTextView.class);
    target.tvSdkTel = Utils.findRequiredViewAsType(source, R.id.tv_sdk_tel, "field 'tvSdkTel'", TextView.class);
    target.etSdkName = Utils.findRequiredViewAsType(source, R.id.et_sdk_name, "field 'etSdkName'", CleanableEditeTextView.class);
    target.etSdkId = Utils.findRequiredViewAsType(source, R.id.et_sdk_id, "field 'etSdkId'", CleanableEditeTextView.class);
    View view;
    // A required lookup: a layout without this id fails at bind time, and the description names
    // the field and method in the error.
    view = Utils.findRequiredView(source, R.id.btn_sdk_linking, "field 'btnSdkLinking' and method 'onClick'");
    target.btnSdkLinking = Utils.castView(view, R.id.btn_sdk_linking, "field 'btnSdkLinking'", Button.class);
    // The button is kept so unbind can detach its listener.
    btnSdkLinkingView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SdkLinkAct target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSdkThirdPartyBoard = null;
    target.tvSdkTel = null;
    target.etSdkName = null;
    target.etSdkId = null;
    target.btnSdkLinking = null;

    // Removing the listener drops its reference to the activity captured in the constructor.
    btnSdkLinkingView.setOnClickListener(null);
    btnSdkLinkingView = null;
  }
}
