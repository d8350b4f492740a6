/*
 * Activity that uses a single content-frame layout and calls YunCoinBillFragment2.start on itself
 * to show the coin bill; the static start method opens it through ActivityJumpUtil.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.YunCoinBillFragment2;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

/**
 * 云币账单
 */
public class YunCoinBillActivity extends MActionBarFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the fragment start call runs in the same onCreate.
		setContentView(R.layout.ly_content_frame_ac);
		YunCoinBillFragment2.start(this);
	}


	public static void start(FragmentActivity activity){
		ActivityJumpUtil.jump(activity,YunCoinBillActivity.class);
	}

}
