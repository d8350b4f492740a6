/*
 * Shows an action-bar screen whose body is the shared content-frame layout; nothing is placed in
 * the frame here. A private helper reads a UserRes from the launching Intent under
 * INTENT_USER_RES_KEY.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.UserRes;

import java.io.Serializable;

@Deprecated
public class AccountInfoActivity extends MActionBarFragmentActivity {
	public static final String TAG = "AccountInfoActivity";
	public static final String INTENT_USER_RES_KEY = "Intent_UserRes_Key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds only an empty content frame, and onCreate adds no fragment, so the
		// screen stays blank.
		setContentView(R.layout.ly_content_frame_ac);
	}

	/**
	 * 从Intent中读取出UserRes对象。
	 * 
	 * @return if intent is null return null or is not UserRes Instance then
	 *         return null
	 */
	private UserRes getUserRes() {
		Intent intent = getIntent();
		UserRes res = null;
		if (intent == null) {
			res = null;
		} else {
			// getSerializableExtra returns null when the key is absent, and the instanceof test
			// also yields false for null, so a missing extra and an extra of another type both
			// give null.
			Serializable ser = intent
					.getSerializableExtra(INTENT_USER_RES_KEY);
			res = ser instanceof UserRes ? (UserRes) ser : null;
		}
		return res;
	}
}
