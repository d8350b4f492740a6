/*
 * Hosts a ContractAttachmentFragment for one contract attachment, opened for a result so the
 * caller can react when it closes. startForResult packs the contract id, attachment and parter
 * into the intent under the three key constants, and onCreate reads them back under the same keys
 * to build the fragment. The request code RESUKT_2 is the value
 * MyContractActivity.onActivityResult checks before refreshing its detail view.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractAttachment;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractAttachmentFragment;

public class ContractAttachActivity extends MActionBarFragmentActivity {


    private static final String TAG = "ContractAttachActivity";

    /**
     * Key for the ContractParter extra; startForResult and onCreate both use it, so sender and
     * receiver stay in step only through this constant.
     */
    private static final String CONTRACT_INFO = "isMyContract";
    private static final String CONTRACT_ATTACH = "contractAttachment";
    private static final String CONTRACT_ID = "contractId";

    /**
     * Request code 2 used when launching; MyContractActivity matches on this value in
     * onActivityResult.
     */
    public static final int RESUKT_2 = 2;


    public static void startForResult(Activity ac, String contractId, ContractAttachment attachment, ContractParter mContractParter) {
        Intent intent  = new Intent();
        intent.putExtra(CONTRACT_INFO, mContractParter);
        intent.putExtra(CONTRACT_ATTACH, attachment);
        intent.putExtra(CONTRACT_ID, contractId);
       ActivityJumpUtil.jumpActivityForResult(ac, intent, ContractAttachActivity.class, RESUKT_2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // On a restore the fragment manager brings back the existing fragment, so building a new
        // one here would replace it and drop its state.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Without an intent the content frame is left empty.
            if( intent == null){
                return ;
            }
            String contractId = intent.getStringExtra(CONTRACT_ID);
            ContractAttachment attachment = (ContractAttachment) intent.getSerializableExtra(CONTRACT_ATTACH);
            ContractParter mContractParter = (ContractParter) intent.getSerializableExtra(CONTRACT_INFO);
            ContractAttachmentFragment fragment = ContractAttachmentFragment.getInstance(contractId, attachment, mContractParter);

            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }



}
