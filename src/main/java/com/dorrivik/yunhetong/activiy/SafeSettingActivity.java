/*
 * Hosts SafeSettingFragment in the content frame. On a fresh start it adds a new fragment, and
 * after recreation it looks up the fragment the manager restored, so currentFragment refers to the
 * fragment in the frame in both cases.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.fragment.SafeSettingFragment;

/**
 * 安全设置~账号安全
 */
public class SafeSettingActivity extends MActionBarFragmentActivity {
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_content_frame_ac);
		// Adding the fragment only on a fresh start avoids stacking a second one on top of the
		// fragment the system restores.
		if (savedInstanceState == null) {
			SafeSettingFragment safeSettingFragment = new SafeSettingFragment();
			currentFragment = safeSettingFragment;
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, safeSettingFragment).commit();
		} else {
			currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}
	}


}
