/*
 * Fills CreateSignActivity's four view fields from its layout and clears them on unbind. The
 * one-argument constructor looks views up from the window's decor view. unbind throws if it is
 * called twice.
 */
package com.dorrivik.yunhetong.activiy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class CreateSignActivity_ViewBinding implements Unbinder {
    private CreateSignActivity target;

    @UiThread
    public CreateSignActivity_ViewBinding(CreateSignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSignActivity_ViewBinding(CreateSignActivity target, View source) {
        this.target = target;

        // Each lookup is a required one, so a layout missing any of these ids makes the bind fail
        // instead of leaving a null field.
        target.mCreateSign = Utils.findRequiredViewAsType(source, R.id.create_sign_apply, "field 'mCreateSign'", TextView.class);
        target.mClearDraw = Utils.findRequiredViewAsType(source, R.id.create_sign_clear, "field 'mClearDraw'", TextView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", LinearLayout.class);
        target.mCreateSignLy = Utils.findRequiredViewAsType(source, R.id.create_sign_relayout, "field 'mCreateSignLy'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateSignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw. No listeners were set here, so only
        // the fields are nulled.
        this.target = null;

        target.mCreateSign = null;
        target.mClearDraw = null;
        target.tip = null;
        target.mCreateSignLy = null;
    }
}
