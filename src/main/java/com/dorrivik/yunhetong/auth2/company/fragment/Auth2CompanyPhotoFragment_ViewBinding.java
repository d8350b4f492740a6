/*
 * Binds the photo fragment's views by id, routes their clicks to its onClick, and later undoes
 * both. The constructor looks up each view with the required-view helpers, which throw if an id is
 * missing or the view has the wrong type, and stores it in the fragment's field. The four slot
 * layouts and the complete_auth button each get a DebouncingOnClickListener that forwards to
 * target.onClick. The binding keeps its own references to those five views so unbind can remove
 * their listeners after clearing the fragment's fields.
 */
package com.dorrivik.yunhetong.auth2.company.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class Auth2CompanyPhotoFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here means the bindings were already cleared.
   */
  private Auth2CompanyPhotoFragment target;

  /**
   * These are kept only so unbind can detach the click listeners.
   */
  private View compamyCardLyView;
  private View cardALyView;
  private View cardBLyView;
  private View cardWTLyView;
  /**
   * The fragment has no field for the complete_auth button, so this is the only reference to it.
   */
  private View completeAuthView;

  @UiThread
  public Auth2CompanyPhotoFragment_ViewBinding(final Auth2CompanyPhotoFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the fragment field, saved for
    // unbind, and then given a listener.
    View view;
    target.card_company = Utils.findRequiredViewAsType(source, R.id.compamy_card, "field 'card_company'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.compamy_card_ly, "field 'compamyCardLy' and method 'onClick'");
    target.compamyCardLy = Utils.castView(view, R.id.compamy_card_ly, "field 'compamyCardLy'", LinearLayout.class);
    compamyCardLyView = view;
    // The debouncing listener ignores a further click until the first one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardA = Utils.findRequiredViewAsType(source, R.id.card_a, "field 'cardA'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.card_a_ly, "field 'cardALy' and method 'onClick'");
    target.cardALy = Utils.castView(view, R.id.card_a_ly, "field 'cardALy'", LinearLayout.class);
    cardALyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardB = Utils.findRequiredViewAsType(source, R.id.card_b, "field 'cardB'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.card_b_ly, "field 'cardBLy' and method 'onClick'");
    target.cardBLy = Utils.castView(view, R.id.card_b_ly, "field 'cardBLy'", LinearLayout.class);
    cardBLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardWt = Utils.findRequiredViewAsType(source, R.id.card_wt, "field 'cardWt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.card_wt_ly, "field 'cardWTLy' and method 'onClick'");
    target.cardWTLy = Utils.castView(view, R.id.card_wt_ly, "field 'cardWTLy'", LinearLayout.class);
    cardWTLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imagea = Utils.findRequiredViewAsType(source, R.id.imagea, "field 'imagea'", TextView.class);
    target.imageb = Utils.findRequiredViewAsType(source, R.id.imageb, "field 'imageb'", TextView.class);
    target.imagec = Utils.findRequiredViewAsType(source, R.id.imagec, "field 'imagec'", TextView.class);
    // This view is looked up only for its click, so the error text names the method instead of a
    // field.
    view = Utils.findRequiredView(source, R.id.complete_auth, "method 'onClick'");
    completeAuthView = view;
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
    Auth2CompanyPhotoFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's hold on the view tree, and any later use of them in the
    // fragment finds null.
    target.card_company = null;
    target.compamyCardLy = null;
    target.cardA = null;
    target.cardALy = null;
    target.cardB = null;
    target.cardBLy = null;
    target.cardWt = null;
    target.cardWTLy = null;
    target.imagea = null;
    target.imageb = null;
    target.imagec = null;

    // Removing the listeners stops the views holding the anonymous listeners, each of which
    // captures target.
    compamyCardLyView.setOnClickListener(null);
    compamyCardLyView = null;
    cardALyView.setOnClickListener(null);
    cardALyView = null;
    cardBLyView.setOnClickListener(null);
    cardBLyView = null;
    cardWTLyView.setOnClickListener(null);
    cardWTLyView = null;
    completeAuthView.setOnClickListener(null);
    completeAuthView = null;
  }
}
