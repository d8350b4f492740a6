/*
 * Binds FileViewActivity's widgets. The constructor finds each view by id in the source view,
 * casts it to the field's type and assigns it. It also routes clicks on the upload button to the
 * activity's onClick. unbind undoes this: it nulls every field and detaches the click listener. A
 * second unbind throws.
 */
package com.dorrivik.yunhetong.activiy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontButton;
import com.dorrivik.yunhetong.basicres.view.FontTextView;

public class FileViewActivity_ViewBinding implements Unbinder {
  private FileViewActivity target;

  private View uploadView;

  @UiThread
  public FileViewActivity_ViewBinding(FileViewActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileViewActivity_ViewBinding(final FileViewActivity target, View source) {
    this.target = target;

    target.filenameLable = Utils.findRequiredViewAsType(source, R.id.filename_lable, "field 'filenameLable'", FontTextView.class);
    target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", FontTextView.class);
    target.filesizeLable = Utils.findRequiredViewAsType(source, R.id.filesize_lable, "field 'filesizeLable'", FontTextView.class);
    target.filesize = Utils.findRequiredViewAsType(source, R.id.filesize, "field 'filesize'", FontTextView.class);
    target.authCompanyinfoCardtype = Utils.findRequiredViewAsType(source, R.id.auth_companyinfo_cardtype, "field 'authCompanyinfoCardtype'", LinearLayout.class);
    target.yhtFileViewContractTitle = Utils.findRequiredViewAsType(source, R.id.yht_file_view_contract_title, "field 'yhtFileViewContractTitle'", CleanableEditeTextView.class);
    target.yhtFileViewContractTitleLy = Utils.findRequiredViewAsType(source, R.id.yht_file_view_contract_title_ly, "field 'yhtFileViewContractTitleLy'", LinearLayout.class);
    // Looked up and cast in two steps because the same view is kept in uploadView so its listener
    // can be removed in unbind; the description names both the field and the method for the error
    // raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onClick'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", FontButton.class);
    uploadView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContractType = Utils.findRequiredViewAsType(source, R.id.yht_file_view_contract_status, "field 'mContractType'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileViewActivity target = this.target;
    // target is nulled straight after this check, which is what makes a repeated unbind fail here
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filenameLable = null;
    target.filename = null;
    target.filesizeLable = null;
    target.filesize = null;
    target.authCompanyinfoCardtype = null;
    target.yhtFileViewContractTitle = null;
    target.yhtFileViewContractTitleLy = null;
    target.upload = null;
    target.mContractType = null;

    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
