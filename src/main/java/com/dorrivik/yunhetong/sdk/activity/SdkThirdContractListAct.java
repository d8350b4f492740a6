/*
 * Activity that only hosts the external-interface contract list. onCreate puts a new
 * SdkContractListOutFragment into the content frame, and the static jump method starts the screen
 * with an empty intent.
 */
package com.dorrivik.yunhetong.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.sdk.fragment.SdkContractListOutFragment;

/**
 * 外接接口合同列表界面
 */

public class SdkThirdContractListAct extends MActionBarFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        SdkContractListOutFragment sdkThirdContractListListFrg = new SdkContractListOutFragment();
        // replace, not add, so the frame holds just this fragment; a new instance is created on
        // every onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, sdkThirdContractListListFrg).commit();
    }

    /**
     * No extras are passed, so the fragment loads its data without input from the caller.
     */
    public static void jumpSdkThirdContractListAct(Context ac) {
        Class<SdkThirdContractListAct> c = SdkThirdContractListAct.class;
        Intent intent = new Intent();
        ActivityJumpUtil.jump(ac, c, intent);
    }
}
