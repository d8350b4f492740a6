/*
 * Opens an action-bar screen with no layout of its own; onCreate only runs the base class setup.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;

@Deprecated
public class ChangeAccountAcitivty extends MActionBarFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
