/*
 * Connects SignSlidLayoutFragment's view pager and sliding tab strip to views in the inflated
 * layout by id, and nulls them on unbind. Each lookup requires its view to be present with the
 * expected type.
 */
package com.dorrivik.yunhetong.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.SlidingTabLayout;

public class SignSlidLayoutFragment_ViewBinding implements Unbinder {
  private SignSlidLayoutFragment target;

  @UiThread
  public SignSlidLayoutFragment_ViewBinding(SignSlidLayoutFragment target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'mViewpager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignSlidLayoutFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mSlidingTabLayout = null;
  }
}
