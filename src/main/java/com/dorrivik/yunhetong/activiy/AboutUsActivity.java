/*
 * Hosts the About Us fragment in content_frame. It adds the fragment only when there is no saved
 * state, because on recreation the fragment manager restores the fragment it already had.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.fragment.AboutUsFragment;

/**
 * 关于我们
 */
public class AboutUsActivity extends MActionBarFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            AboutUsFragment aboutUsFragment = new AboutUsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aboutUsFragment).commit();
        }
    }

    /**
     * Checks whether this activity is on top by its fully qualified class name, so the string must
     * change if the class is moved or renamed.
     */
    public static boolean isInTop() {
        return MActivityManager.isTop("com.dorrivik.yunhetong.activiy.AboutUsActivity");
    }

}
