/*
 * Binds the fragment's four annotated view fields to views in the inflated layout and clears them
 * again on unbind. The constructor needs the bound layout, and unbind may be called only once.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.ListViewForScrollView;

public class SdkThirdPlatformListFrg_ViewBinding implements Unbinder {
    private SdkThirdPlatformListFrg target;

    @UiThread
    public SdkThirdPlatformListFrg_ViewBinding(SdkThirdPlatformListFrg target, View source) {
        this.target = target;

        target.linkLayout = Utils.findRequiredViewAsType(source, R.id.ll_linked, "field 'linkLayout'", LinearLayout.class);
        target.related = Utils.findRequiredViewAsType(source, R.id.lv_sdk_related, "field 'related'", ListViewForScrollView.class);
        target.unrelated = Utils.findRequiredViewAsType(source, R.id.lv_sdk_unrelated, "field 'unrelated'", ListViewForScrollView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scoll, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target and then nulling it makes a second unbind throw instead of clearing the
        // fields twice.
        SdkThirdPlatformListFrg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the fragment from holding on to its views.
        target.linkLayout = null;
        target.related = null;
        target.unrelated = null;
        target.scrollView = null;
    }
}
