/*
 * Lets the user pick a contract for an order and hands the choice back to the fragment that opened
 * it. start stores the integer hon in the intent and launches for the caller's request code;
 * onCreate reads it through getHon and forwards it to ContractListForOrderFragment.start inside a
 * Bundle under the same key.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractListForOrderFragment;

//订单列表 合同选择
public class ContractListForOrderActivity extends MActionBarFragmentActivity {

    public static final String INTENT_DATA_HON_KEY = "INTENT_DATA_HON_KEY";
    public static final String INTENT_RESULT_KEY = "INTENT_RESULT_KEY";

    //订单需要合同
    public static final int ContractType_ForLawWrite = 1;
    //订单需要合同鉴定
    public static final int ContractType_ForLawCHECK = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_contractlist_order_activity);
        startContractListForOrderFragment();


    }


    public static void start(Fragment ac, int requestCode, int hon) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_HON_KEY, hon);
        ActivityJumpUtil.jumpActivityForResult(ac, intent, ContractListForOrderActivity.class, requestCode);
    }

    /**
     * Falls back to 0 when there is no intent or no extra, so a launch that did not go through
     * start behaves like hon 0.
     */
    private int getHon() {
        Intent intent = getIntent();
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(INTENT_DATA_HON_KEY,0);
    }
    private void startContractListForOrderFragment() {

        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_DATA_HON_KEY, getHon());
        ContractListForOrderFragment.start(this, bundle);
    }

}
