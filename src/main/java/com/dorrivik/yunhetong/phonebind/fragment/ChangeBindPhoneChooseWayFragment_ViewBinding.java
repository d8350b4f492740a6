/*
 * Binds the chooser fragment's views by ID into its fields and routes clicks on the two tab
 * layouts to its onClick, and unbind reverses all of this. The constructor needs the inflated root
 * view, and unbind may run only once after it.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class ChangeBindPhoneChooseWayFragment_ViewBinding implements Unbinder {
  private ChangeBindPhoneChooseWayFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296705;
  private View view2131296712;

  @UiThread
  public ChangeBindPhoneChooseWayFragment_ViewBinding(final ChangeBindPhoneChooseWayFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout, and castView throws if the
    // view is not a LinearLayout, so a layout change fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.ll_id_check, "field 'idCheck' and method 'onClick'");
    target.idCheck = Utils.castView(view, R.id.ll_id_check, "field 'idCheck'", LinearLayout.class);
    view2131296705 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone_check, "field 'phoneCheck' and method 'onClick'");
    target.phoneCheck = Utils.castView(view, R.id.ll_phone_check, "field 'phoneCheck'", LinearLayout.class);
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handling and are only looked up and cast to the field types.
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_update_bind_content, "field 'vp_content'", ViewPager.class);
    target.imgId = Utils.findRequiredViewAsType(source, R.id.iv_id_check, "field 'imgId'", ImageView.class);
    target.tvIdCheck = Utils.findRequiredViewAsType(source, R.id.tv_id_check, "field 'tvIdCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindPhoneChooseWayFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after their lifetime.
    target.idCheck = null;
    target.phoneCheck = null;
    target.vp_content = null;
    target.imgId = null;
    target.tvIdCheck = null;

    // Listeners are removed because each one captures target.
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
  }
}
