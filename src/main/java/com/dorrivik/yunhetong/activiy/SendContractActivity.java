/*
 * Hosts ContractSendFragment for sending a contract. launch stores the ContractParter and an
 * ISFROMSIGN flag in the Intent. onCreate reads the parter back from the Intent and gives it to a
 * new fragment. onBackPressed uses the flag to choose between finishing through ActivityJumpUtil
 * and the default back handling.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.ContractSendFragment;

/**
 * 合同发送界面
 *
 */
@Deprecated
public class SendContractActivity extends MActionBarFragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // The fragment is built only on a fresh start, and after recreation the restored fragment
        // is kept.
        if (savedInstanceState == null)
        {
            ContractSendFragment sendF = new ContractSendFragment();
            ContractParter bean = ContractParter.getContractParterFromIntent(getIntent());
            sendF.setContractParter(bean);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, sendF).commit();
        }


    }


    /**
    * 打开发送合同的界面
     * @param isFromSign 是否是从合同签名跳转过来的
    * */
    public static void launch(Activity ac, ContractParter bean, boolean isFromSign){
        Intent intent = new Intent();
        ContractParter.putInIntent(intent, bean);
        // This literal key must match the one read in isFromSign.
        intent.putExtra("ISFROMSIGN", isFromSign);
        ActivityJumpUtil.jump(ac, SendContractActivity.class, intent);
    }


    public boolean isFromSign(){
        Intent intent = getIntent();
        if(intent != null){
            // A missing Intent or flag counts as not coming from signing.
            return intent.getBooleanExtra("ISFROMSIGN", false);
        }
        return false;
    }


    @Override
    public void onBackPressed(){
        // When opened from signing, back finishes this screen through ActivityJumpUtil instead of
        // using the default handling.
        if(isFromSign())
            ActivityJumpUtil.finish(this);
        else
            super.onBackPressed();
    }
}
