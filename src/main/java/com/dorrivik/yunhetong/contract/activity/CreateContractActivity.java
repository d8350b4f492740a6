/*
 * Opens the contract creation screen by placing a ContractTemplateFragment in its content frame.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.homePage.ContractTemplateFragment;

public class CreateContractActivity extends MActionBarFragmentActivity {

    public static final String TAG = "CreateContractActivity";



    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, CreateContractActivity.class);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac3);
        ButterKnife.bind(this);
        // Replaces the content frame on every create, restores included, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,new ContractTemplateFragment()).commitAllowingStateLoss();
    }

    /**
     * Returns null in place of the toolbar configuration the base class passes in.
     */
    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return null;
    }
}
