/*
 * Hosts the template list and lets the user open a template's detail or edit view in one content
 * frame. A fresh start shows TempListFragment with this activity as its select listener.
 * showTempDetail and showTempEdit replace the frame and push a back-stack entry, so back returns
 * to the previous fragment. currentFragment tracks the last fragment shown so that activity
 * results reach a TempDetailFragment.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.temp.fragment.TempDetailFragment;
import com.dorrivik.yunhetong.temp.fragment.TempEidteBeforeSaveToContractFragment;
import com.dorrivik.yunhetong.fragment.TempListFragment;

public class MyTempActivity extends MActionBarFragmentActivity {
    private static final String TAG = "MyContractActivity";

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        if (savedInstanceState == null) {

            TempListFragment contractListFragment = new TempListFragment();
            // Registers this activity as the list's template-select listener.
            contractListFragment.setTempSelectListener(this);
            currentFragment = contractListFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contractListFragment).commit();
        } else {
            // The field is lost on recreation, so it is recovered from the fragment the fragment
            // manager restored.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showTempDetail(ContractTemp contractTemp) {

        TempDetailFragment contractDetailFragment = new TempDetailFragment();
        currentFragment = contractDetailFragment;
        contractDetailFragment.setContractTemp(contractTemp);
        // Pushed under the name "ContractDetailFragment"; popping it shows the list again.
        getSupportFragmentManager().beginTransaction().addToBackStack("ContractDetailFragment").replace(R.id.content_frame, contractDetailFragment).commit();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a TempDetailFragment receives the forwarded result, before the base class handles
        // it.
        if (currentFragment instanceof TempDetailFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void showTempEdit(ContractTemp mContractTemp) {
        TempEidteBeforeSaveToContractFragment tempEidteBeforeSaveToContractFragment = new TempEidteBeforeSaveToContractFragment();
        tempEidteBeforeSaveToContractFragment.setContractTemp(mContractTemp);
        currentFragment =tempEidteBeforeSaveToContractFragment;
        // Pushed like the detail view, so back returns to whichever fragment was shown before.
        getSupportFragmentManager().beginTransaction().addToBackStack("TempEidteBeforeSaveToContractFragment").replace(R.id.content_frame, tempEidteBeforeSaveToContractFragment).commit();

    }


    public static void start(Context ac) {

        ActivityJumpUtil.jump(ac, MyTempActivity.class);
    }



}
