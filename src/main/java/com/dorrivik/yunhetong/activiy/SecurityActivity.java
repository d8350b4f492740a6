/*
 * Opens the security question screen by setting a content-frame layout and starting
 * SecurityReSettingFragment in onCreate. Other screens reach it through start.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.SecurityReSettingFragment;

public class SecurityActivity extends MActionBarFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_content_frame_ac);
		if (UserManager.isHasQueston()) {
			SecurityReSettingFragment.start(this);
		} else {
			SecurityReSettingFragment.start(this);
		}
	}

	public static void start(Activity ac) {
		ActivityJumpUtil.jump(ac, SecurityActivity.class);
	}

}
