/*
 * Shows a contract template's detail page in one content frame and lets the user move on to
 * editing it before it is saved as a contract. gotoTempDetail is how other screens open this
 * activity, passing the template as an Intent extra. onCreate reads that extra back under the same
 * "ContractTemp" key and places TempDetailFragment in the frame. When that fragment's use action
 * fires, it calls gotoTempEditeBeforSaveToContact, which swaps in the edit fragment.
 */
package com.dorrivik.yunhetong.temp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.temp.fragment.TempDetailFragment;
import com.dorrivik.yunhetong.temp.fragment.TempEidteBeforeSaveToContractFragment;

/**
 * 合同模板详情
 */
public class TempDetailActivity extends MActionBarFragmentActivity {
    private static final String TAG = "TempDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        // The key must match the one written in gotoTempDetail, or the cast yields null and the
        // frame stays empty.
        ContractTemp contractTemp = (ContractTemp) getIntent().getSerializableExtra("ContractTemp");

        // With no template the frame stays empty and no fragment is added. After a restore the
        // fragment manager brings back the pages that were shown, so none is added either.
        if (contractTemp == null || savedInstanceState != null) {
            return;
        }
        TempDetailFragment contractDetailFragment = new TempDetailFragment();
        contractDetailFragment.setContractTemp(contractTemp);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contractDetailFragment).commit();
    }

    /**
     * 跳转去编辑 ，合同保存前 fragment
     *
     * @param mContractTemp
     */
    public void gotoTempEditeBeforSaveToContact(ContractTemp mContractTemp) {
        TempEidteBeforeSaveToContractFragment tempEidteBeforeSaveToContractFragment = new TempEidteBeforeSaveToContractFragment();
        tempEidteBeforeSaveToContractFragment.setContractTemp(mContractTemp);
        // The edit page goes on the back stack, so pressing Back pops it and shows the detail
        // fragment again instead of leaving the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack("TempEidteBeforeSaveToContractFragment")
                .replace(R.id.content_frame, tempEidteBeforeSaveToContractFragment)
                .commit();
    }

    /**
     * Puts the template into a fresh Intent and leaves the launch of this activity to
     * ActivityJumpUtil.jump.
     */
    public static void gotoTempDetail(Context ac, ContractTemp contractTemp) {
        Intent intent = new Intent();
        intent.putExtra("ContractTemp", contractTemp);
        ActivityJumpUtil.jump(ac, TempDetailActivity.class, intent);
    }
}
