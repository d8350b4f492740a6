/*
 * Finds the ViewPager and SlidingTabLayout in a caller-supplied root view and assigns them to a
 * BaseSlidingTabLayoutFragment; unbind nulls both fields. There is no one-argument form, so the
 * caller must pass the fragment's inflated view.
 */
package com.dorrivik.yunhetong.activiy.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.SlidingTabLayout;

public class BaseSlidingTabLayoutFragment_ViewBinding implements Unbinder {
    private BaseSlidingTabLayoutFragment target;

    @UiThread
    public BaseSlidingTabLayoutFragment_ViewBinding(BaseSlidingTabLayoutFragment target, View source) {
        this.target = target;

        // Both views are required, so a layout without either id makes binding fail.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'mViewpager'", ViewPager.class);
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSlidingTabLayoutFragment target = this.target;
        // Clearing target first means a repeated unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewpager = null;
        target.mSlidingTabLayout = null;
    }
}
