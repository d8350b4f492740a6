/*
 * Keeps the UserInfo for a personal authentication fragment. It is created lazily, saved into the
 * instance state when set, and reloaded only when a subclass calls restoreUserInfo with the saved
 * bundle.
 */
package com.dorrivik.yunhetong.auth.base;

import android.os.Bundle;

import com.dorrivik.yunhetong.auth.model.UserInfo;
import com.dorrivik.yunhetong.auth.callback.UserAuthListener;

import java.io.Serializable;

public class BaseAuthUser extends BaseAuthCommonOptFragment implements UserAuthListener {
	/**
	 * Null until getUserInfo or a restore assigns it.
	 */
	public UserInfo userInfo;

	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public void restoreUserInfo(Bundle savedInstanceState) {
		// A missing key or a value of another type leaves the field unchanged.
		if (savedInstanceState != null && savedInstanceState.containsKey("OutStateUserInfo_KEY")) {
			Serializable ser = savedInstanceState.getSerializable("OutStateUserInfo_KEY");
			if (ser instanceof UserInfo) {
				userInfo = (UserInfo) ser;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A null field saves nothing, so getUserInfo starts with an empty UserInfo after
		// recreation.
		if (userInfo != null) {
			outState.putSerializable("OutStateUserInfo_KEY", userInfo);
		}
		super.onSaveInstanceState(outState);
	}

}
