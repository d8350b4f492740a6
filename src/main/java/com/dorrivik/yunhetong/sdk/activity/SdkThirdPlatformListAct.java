/*
 * Activity that hosts the list of third-party platform accounts to link. onCreate places a new
 * SdkThirdPlatformListFrg in the content frame, and the static jump method opens the screen with
 * an empty intent through ActivityJumpUtil.
 */
package com.dorrivik.yunhetong.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.sdk.fragment.SdkThirdPlatformListFrg;

/**
 * 第三方平台账号关联列表
 */

public class SdkThirdPlatformListAct extends MActionBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        SdkThirdPlatformListFrg sdkThirdPlatformListFrg = new SdkThirdPlatformListFrg();
        // The fragment is swapped into content_frame from ly_content_frame_ac; each onCreate
        // creates a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, sdkThirdPlatformListFrg).commit();
    }

    /**
     * The intent carries no data, so the caller decides nothing about what the list shows.
     */
    public static void jumpSdkAccountRelatingAct(Context ac) {
        Class<SdkThirdPlatformListAct> c = SdkThirdPlatformListAct.class;
        Intent intent = new Intent();
        ActivityJumpUtil.jump(ac, c, intent);

    }
}
