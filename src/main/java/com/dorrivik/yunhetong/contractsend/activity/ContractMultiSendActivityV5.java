/*
 * Hosts the multi-party send screen for a contract and picks the fragment from the contract's
 * state. start stores the ContractParter in the intent under KEY, and onCreate reads it back on
 * first creation. An own contract awaiting sending gets the V7 fragment. Any other contract gets
 * the V5 fragment only when it is not signing and its status is not OutControl; otherwise the
 * frame stays empty.
 */
package com.dorrivik.yunhetong.contractsend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MIntentUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contractsend.fragment.ContractMutilSendFragmentV5;
import com.dorrivik.yunhetong.contractsend.fragment.ContractMutilSendFragmentV7;
import com.dorrivik.yunhetong.enums.ContractColsStatus;

public class ContractMultiSendActivityV5 extends MActionBarFragmentActivity {

    /**
     * Intent extra key shared by start and onCreate for the serialized contract.
     */
    public static final String KEY = "ContractParter";

    public static void start(Activity ac, ContractParter parter) {
        Intent intent = new Intent();
        intent.putExtra(KEY, parter);
        ActivityJumpUtil.jump(ac, ContractMultiSendActivityV5.class, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {

            ContractParter parter = (ContractParter) MIntentUtil.getSerializable(getIntent(), KEY);

            // Both checks must hold for the draft case; for example, another party's contract
            // awaiting sending goes to the else branch.
            if (parter.isMyContract() && parter.isWaitSend()) {
                //草稿合同
                ContractMutilSendFragmentV7 fg = new ContractMutilSendFragmentV7();
                getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fg).commitAllowingStateLoss();
            } else {
                //其他合同
                if (!parter.isSigning() && parter.getColsStatusEnmu()!= ContractColsStatus.OutControl) {
                    ContractMutilSendFragmentV5 fg = new ContractMutilSendFragmentV5();
                    getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fg).commitAllowingStateLoss();
                }
            }
        }
    }
}
