/*
 * Deprecated activity that hosts the in-signing contract list for external-interface users.
 * onCreate puts a new SdkThirdSignListFrg into the content frame, and the static jump method
 * starts it with an empty intent.
 */
package com.dorrivik.yunhetong.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.sdk.fragment.SdkThirdSignListFrg;

/**
 * 外部接口用户-签署中合同
 */
@Deprecated
public class SdkThridSignListAct extends MActionBarFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        SdkThirdSignListFrg sdkThirdSignListFrg = new SdkThirdSignListFrg();
        // Uses the same shared frame layout as the other SDK host screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, sdkThirdSignListFrg).commit();
    }

    /**
     * Takes any Context and passes it to ActivityJumpUtil with no extras.
     */
    public static void jumpSdkThridSignListAct(Context ac) {
        Class<SdkThridSignListAct> c = SdkThridSignListAct.class;
        Intent intent = new Intent();
        ActivityJumpUtil.jump(ac, c, intent);
    }
}
