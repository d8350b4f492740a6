/*
 * Binds the fragment's signature list view from the inflated layout and clears that field on
 * unbind, which may be called only once.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class SdkThirdSignListFrg_ViewBinding implements Unbinder {
    private SdkThirdSignListFrg target;

    @UiThread
    public SdkThirdSignListFrg_ViewBinding(SdkThirdSignListFrg target, View source) {
        this.target = target;

        // Fails if the id is absent or the view is not a ListView.
        target.signLis = Utils.findRequiredViewAsType(source, R.id.lv_sdk_signs, "field 'signLis'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SdkThirdSignListFrg target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signLis = null;
    }
}
