/*
 * Hosts a multi-party contract's receiver list and an add-receiver screen in one content frame.
 * start puts the contract and a from-signing flag in the Intent. On first creation the frame shows
 * the list fragment, and each fragment reads the contract from the Intent. Fragments call
 * openReciverAdd, which places the add fragment on top through the back stack. Back handling
 * checks the flag and the fragment in the frame to choose how to leave.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.ContractMultiSendReciverAddFragment;
import com.dorrivik.yunhetong.fragment.ContractMultiSendReciverListFragment;

/**
 * 多方发起合同的接收方列表及添加接收方界面。
 * 
 * 
 */

public class ContractMultiSendActivity extends MActionBarFragmentActivity {

	public static final String TAG = "ContractMultiSendActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_content_frame_ac);
		// Restored instances keep the fragment manager's saved fragments, so the list is added
		// only on first creation.
		if (savedInstanceState == null) {
			showReciverList();
		}
	}

	// 显示接收方列表
	private void showReciverList() {
		// 启动多方发起接收方列表
		ContractMultiSendReciverListFragment fg = new ContractMultiSendReciverListFragment();
		fg.setContractParter(ContractParter
				.getContractParterFromIntent(getIntent()));

		// The tag lets the fragment be found by name; onBackPressed tests the frame's fragment by
		// its class.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, fg,
						"ContractMultiSendReciverListFragment").commit();
	}

	public static void start(Activity ac, ContractParter bean, boolean fromSign) {
		Intent intent = new Intent();
		ContractParter.putInIntent(intent, bean);
		intent.putExtra(ISFROMSIGN, fromSign);
		ActivityJumpUtil.jump(ac, ContractMultiSendActivity.class, intent);
	}

	/**
	 * Key for the from-signing flag written by start and read by isFromSign.
	 */
	private static final String ISFROMSIGN = "ISFROMSIGN";

	/**
	 * 在发起多方合同界面显示添加联系人界面。
	 */
	public void showReciverAddFragment() {
		// 显示添加接收方界面
		ContractMultiSendReciverAddFragment fg = new ContractMultiSendReciverAddFragment();
		fg.setContractParter(ContractParter
				.getContractParterFromIntent(getIntent()));
		// The add screen is added over the list rather than replacing it, and goes on the back
		// stack, so Back removes it and shows the list again.
		getSupportFragmentManager()
				.beginTransaction()
				.addToBackStack("ContractMultiSendReciverAddFragment")
				.add(R.id.content_frame, fg,
						"ContractMultiSendReciverAddFragment").commit();
	}

	/**
	 * 供fragment调用，显示添加接收方界面。
	 * 
	 * @param ac
	 */
	public static void openReciverAdd(Activity ac) {
		// Any Activity that is not this one is ignored, so a fragment may call this from another
		// host without effect.
		if (ac instanceof ContractMultiSendActivity) {
			((ContractMultiSendActivity) ac).showReciverAddFragment();
		}
	}

	/**
	 * 是否从签署界面进入本页面
	 * 
	 * @return
	 */
	public boolean isFromSign() {
		Intent intent = getIntent();
		// Defaults to false when the Intent or the extra is missing.
		return null != intent ? intent.getBooleanExtra(ISFROMSIGN, false)
				: false;
	}

	@Override
	public void onBackPressed() {
		// Only when opened from signing and the receiver list is showing does Back go through
		// ActivityJumpUtil. Otherwise the default handling pops the add screen or closes the
		// activity.
		if (isFromSign() && getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ContractMultiSendReciverListFragment) {
			ActivityJumpUtil.finish(ContractMultiSendActivity.this);
		} else {
			super.onBackPressed();
		}
	}

}
