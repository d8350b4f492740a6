/*
 * Hosts ContractRichEditeFragment for editing the ContractParter carried in the launch intent,
 * opened for a result from a fragment with request code 4001. The parter goes in via
 * ContractParter.putInIntent and comes out via getContractParterFromIntent.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractRichEditeFragment;

public class ContractRichEditeActivity extends MActionBarFragmentActivity {


    public static final String TAG = "ContractRichEditeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            ContractRichEditeFragment mContractRichEditeFragment = new ContractRichEditeFragment();
            mContractRichEditeFragment.setContractParter(ContractParter.getContractParterFromIntent(getIntent()));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContractRichEditeFragment).commit();
        }
    }

    public static void gotoContractEditeForResult(Fragment fg, ContractParter data) {
        Intent i = new Intent();
        ContractParter.putInIntent(i, data);
        // Request code 4001 is written inline; the opening fragment must compare against this same
        // number when it handles the result.
        ActivityJumpUtil.jumpActivityForResult(fg, i, ContractRichEditeActivity.class, 4001);
    }

    /**
     * Back press goes through MActivityManager.removeAndfinishActivity instead of
     * super.onBackPressed, so the default back handling, including popping the fragment back
     * stack, does not run here.
     */
    @Override
    public void onBackPressed() {
        MActivityManager.removeAndfinishActivity(this);
    }
}
