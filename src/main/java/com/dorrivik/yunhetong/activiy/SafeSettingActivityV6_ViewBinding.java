/*
 * Connects SafeSettingActivityV6's fields and clicks to its layout. The constructor finds each
 * view by id, assigns it to the activity field, and gives the four rows a
 * DebouncingOnClickListener that forwards to onViewClicked. The row views are also kept here so
 * unbind can detach those listeners, and unbind works only once per instance.
 */
package com.dorrivik.yunhetong.activiy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class SafeSettingActivityV6_ViewBinding implements Unbinder {
  private SafeSettingActivityV6 target;

  private View authButtonView;
  private View phoneButtonView;
  private View passButtonView;
  private View securityButtonView;

  @UiThread
  public SafeSettingActivityV6_ViewBinding(SafeSettingActivityV6 target) {
    // The window's decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeSettingActivityV6_ViewBinding(final SafeSettingActivityV6 target, View source) {
    this.target = target;

    View view;
    // This fails when source has no view with that id or the view is of another type. The quoted
    // text names the field in that failure message.
    target.txtAuth = Utils.findRequiredViewAsType(source, R.id.safeset_txt_auth, "field 'txtAuth'", TextView.class);
    target.imgRedpoint = Utils.findRequiredViewAsType(source, R.id.safeset_img_redpoint, "field 'imgRedpoint'", AppCompatImageView.class);
    // The plain lookup is followed by castView because the same view is both stored in a field and
    // used as a click source.
    view = Utils.findRequiredView(source, R.id.safeset_btn_auth, "field 'bbtnAuth' and method 'onViewClicked'");
    target.bbtnAuth = Utils.castView(view, R.id.safeset_btn_auth, "field 'bbtnAuth'", LinearLayout.class);
    authButtonView = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // processed, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtPhonenumber = Utils.findRequiredViewAsType(source, R.id.safeset_txt_phonenumber, "field 'txtPhonenumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.safeset_btn_phone, "field 'btnPhone' and method 'onViewClicked'");
    target.btnPhone = Utils.castView(view, R.id.safeset_btn_phone, "field 'btnPhone'", LinearLayout.class);
    phoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.safeset_btn_pass, "field 'btnPass' and method 'onViewClicked'");
    target.btnPass = Utils.castView(view, R.id.safeset_btn_pass, "field 'btnPass'", LinearLayout.class);
    passButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtSecurity = Utils.findRequiredViewAsType(source, R.id.safeset_txt_security, "field 'txtSecurity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.safeset_btn_security, "field 'btnSecurity' and method 'onViewClicked'");
    target.btnSecurity = Utils.castView(view, R.id.safeset_btn_security, "field 'btnSecurity'", LinearLayout.class);
    securityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeSettingActivityV6 target = this.target;
    // target is nulled before anything else, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAuth = null;
    target.imgRedpoint = null;
    target.bbtnAuth = null;
    target.txtPhonenumber = null;
    target.btnPhone = null;
    target.btnPass = null;
    target.txtSecurity = null;
    target.btnSecurity = null;

    // The listeners are removed because each anonymous listener holds the activity as its final
    // target.
    authButtonView.setOnClickListener(null);
    authButtonView = null;
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
    passButtonView.setOnClickListener(null);
    passButtonView = null;
    securityButtonView.setOnClickListener(null);
    securityButtonView = null;
  }
}
