/*
 * Connects MultiImageUploadFragment to its layout. The constructor finds the id_image_list view in
 * the inflated layout and stores it in the fragment's mRecyclerView, and fails if that view is
 * missing or not a RecyclerView. unbind clears the field and may run only once, because a second
 * call throws IllegalStateException.
 */
package com.dorrivik.yunhetong.MutiImageContract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class MultiImageUploadFragment_ViewBinding implements Unbinder {
    private MultiImageUploadFragment target;

    @UiThread
    public MultiImageUploadFragment_ViewBinding(MultiImageUploadFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_image_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiImageUploadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
