/*
 * Shows contract viewing lists, choosing between two fragments by whether a ContractParter was
 * passed. Without a parter it starts ContractViewListFragment2; with one it starts
 * ContractViewingParterListFragment2 for that parter. The activity listens to back stack changes
 * so the toolbar title is reset when the general list returns to the top.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractViewListFragment2;
import com.dorrivik.yunhetong.contract.fragment.ContractViewingParterListFragment2;

import java.io.Serializable;

public class ContractViewListActivity extends MActionBarFragmentActivity implements FragmentManager.OnBackStackChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ly_content_frame_ac);
		
		// Registered on every create, restores included, so back navigation after a restore still
		// resets the title.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		if(savedInstanceState == null) {
			ContractParter parter = getContractParter();
			if(parter == null) {
				ContractViewListFragment2.start(this);
			}
			else {
				ContractViewingParterListFragment2.start(this, parter, false);
			}
		}
	}
	
	
	public static void start(Activity ac) {
		ActivityJumpUtil.jump(ac, ContractViewListActivity.class);
	}
	
	/**
	 * Writes the parter under the literal key "parter", which getContractParter reads back.
	 */
	public static void start(Activity ac, ContractParter parter) {
		Intent intent = new Intent();
		intent.putExtra("parter", parter);
		ActivityJumpUtil.jump(ac, ContractViewListActivity.class, intent);
	}
	
	public ContractParter getContractParter() {
		Intent intent = getIntent();
		if(intent == null) {
			return null;
		}
		Serializable obj = intent.getSerializableExtra("parter");
		if(obj instanceof ContractParter) {
			return (ContractParter) obj;
		}
		return null;
	}

	@Override
	public void onBackStackChanged() {
	    // Looks at whichever fragment now occupies content_frame; only the general list resets the
	    // title, and for any other fragment the title is left untouched here.
	    Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if(fg instanceof ContractViewListFragment2) {
			ToolBarUtil.setCustomTitle(ContractViewListActivity.this, "查看列表");
		}
	}
}
