/*
 * Connects ChangePhoneNumberActivity's two view fields and its click handler to views in the
 * layout, and undoes all of it on unbind. The one-argument constructor looks views up from the
 * window's decor view. unbind may run only once.
 */
package com.dorrivik.yunhetong.activiy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class ChangePhoneNumberActivity_ViewBinding implements Unbinder {
    private ChangePhoneNumberActivity target;

    private View changephoneBbView;

    @UiThread
    public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneNumberActivity_ViewBinding(final ChangePhoneNumberActivity target, View source) {
        this.target = target;

        View view;
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.changephone_txt_content, "field 'txtContent'", TextView.class);
        // The change button fills a field and also gets a listener, so its view is kept here to
        // clear that listener on unbind. DebouncingOnClickListener passes clicks on to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.changephone_btn_change, "field 'changephoneBb' and method 'onViewClicked'");
        target.changephoneBb = Utils.castView(view, R.id.changephone_btn_change, "field 'changephoneBb'", TextView.class);
        changephoneBbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneNumberActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtContent = null;
        target.changephoneBb = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        changephoneBbView.setOnClickListener(null);
        changephoneBbView = null;
    }
}
