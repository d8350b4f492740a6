/*
 * Shows the contract copy-to screen by placing a CopyContractFragment in the content frame. Its
 * ContractParter is read back from the launch Intent. The static start packs the contract with
 * ContractParter.putInIntent and launches through ActivityJumpUtil.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.CopyContractFragment;

/**
 * 抄送合同界面
 * 
 */
public class ContractCopyActivity extends MActionBarFragmentActivity {

	public static final String TAG = "ContractCopyActivity";

	/**
	 * Set only on first creation. After the activity is recreated, the fragment manager restores
	 * the fragment but this field stays null.
	 */
	public Fragment copyContractFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_content_frame_ac);
		// The contract is given to the fragment before the commit, so the fragment has it when it
		// first appears.
		if (savedInstanceState == null) {
			CopyContractFragment mCopyContractFragment = new CopyContractFragment();
			mCopyContractFragment.setContractParter(ContractParter
					.getContractParterFromIntent(getIntent()));
			copyContractFragment = mCopyContractFragment;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mCopyContractFragment)
					.commit();
		}

	}

	/**
	 * 启动抄送合同界面，需要传入对应的合同
	 * 
	 * @param context
	 * @param contractparter
	 */
	public static void start(Context context, ContractParter contractparter) {
		Intent intent = new Intent();
		ContractParter.putInIntent(intent, contractparter);
		ActivityJumpUtil.jump(context, ContractCopyActivity.class, intent);
	}

}
