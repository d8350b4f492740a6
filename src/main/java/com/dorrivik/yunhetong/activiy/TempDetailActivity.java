/*
 * Shows a contract template passed in the intent under the "ContractTemp" key, and can switch to
 * an edit screen for it. start packs the template into the intent. onCreate installs
 * TempDetailFragment with it on a fresh start. showEditBeforeSave replaces the detail with the
 * edit fragment on the back stack, so Back returns to the detail.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.fragment.TempDetailFragment;
import com.dorrivik.yunhetong.fragment.TempEidteBeforeSaveToContractFragment;

public class TempDetailActivity extends MActionBarFragmentActivity {

    private static final String TAG = "TempDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        Intent intent = getIntent();
        // A value of another type under this key would throw ClassCastException. If the extra is
        // missing, no fragment is installed and the frame stays empty.
        ContractTemp contractTemp = (ContractTemp) intent
                .getSerializableExtra("ContractTemp");
        if (savedInstanceState == null && contractTemp != null) {
            TempDetailFragment contractDetailFragment = new TempDetailFragment();
            contractDetailFragment.setContractTemp(contractTemp);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, contractDetailFragment)
                    .commit();
        }
    }

    public void showEditBeforeSave(ContractTemp mContractTemp) {
        TempEidteBeforeSaveToContractFragment tempEidteBeforeSaveToContractFragment = new TempEidteBeforeSaveToContractFragment();
        tempEidteBeforeSaveToContractFragment
                .setContractTemp(mContractTemp);
        // Replace removes the detail fragment, but the back-stack entry brings it back when the
        // edit screen is popped.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(
                        "TempEidteBeforeSaveToContractFragment")
                .replace(R.id.content_frame,
                        tempEidteBeforeSaveToContractFragment).commit();

    }

    public static void start(Context ac, ContractTemp contractTemp) {
        Intent intent = new Intent();
        // The key must match the one read in onCreate.
        intent.putExtra("ContractTemp", contractTemp);
        ActivityJumpUtil.jump(ac, TempDetailActivity.class, intent);
    }
}
