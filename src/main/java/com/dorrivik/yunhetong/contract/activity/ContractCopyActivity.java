/*
 * Shows a CopyContractFragment for the ContractParter passed in the launch intent.
 * gotoCopyContract writes the parter with ContractParter.putInIntent and onCreate reads it back
 * with getContractParterFromIntent, so those two helpers must agree on how the parter is stored.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.CopyContractFragment;

public class ContractCopyActivity extends MActionBarFragmentActivity {


    public static final String TAG = "ContractCopyActivity";

    /**
     * Set only when onCreate builds the fragment on first creation; after a restore it stays null.
     */
    public Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        // Skipped on restore, where the fragment manager brings back the existing fragment.
        if (savedInstanceState == null) {

            CopyContractFragment mCopyContractFragment = new CopyContractFragment();
            mCopyContractFragment.setContractParter(ContractParter.getContractParterFromIntent(getIntent()));
            mCurrentFragment =  mCopyContractFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mCopyContractFragment).commit();
        }
    }

    public static void gotoCopyContract(Context context, ContractParter data) {
        Intent i = new Intent();
        ContractParter.putInIntent(i,data);
        ActivityJumpUtil.jump(context, ContractCopyActivity.class, i);
    }

}
