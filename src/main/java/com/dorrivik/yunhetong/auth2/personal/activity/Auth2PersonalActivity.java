/*
 * Hosts personal real-name certification in one content frame: onCreate calls
 * PermissionUtil.requireAuthPermission and, on first creation only, opens the ID-document form,
 * while gotoAuthPersonalInfoV4 swaps in the bank-card form when called.
 */
package com.dorrivik.yunhetong.auth2.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.auth2.personal.fragment.Auth2PersonnalInfoFragment;
import com.dorrivik.yunhetong.auth2.personal.fragment.Auth4PersonalInfoFragment;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.permission.PermissionUtil;

/**
 * 描述：个人实名认证
 */
public class Auth2PersonalActivity extends MActionBarFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, Auth2PersonalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        PermissionUtil.requireAuthPermission(this);
        // 重建时由 FragmentManager 恢复当前的表单
        if (savedInstanceState == null) {
            gotoAuthPersonalInfo();
        }
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_auth_personal);
    }

    /**
     * 证件信息认证
     */
    public void gotoAuthPersonalInfo() {
        Auth2PersonnalInfoFragment.start(this);
    }

    /**
     * 银行卡四要素认证
     */
    public void gotoAuthPersonalInfoV4() {
        // The replace is not added to the back stack, so Back does not return to the first form;
        // the four fade animations cover enter, exit and their pop counterparts, and commit()
        // throws if called after the activity has saved its state.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out
                        , android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content_frame, Auth4PersonalInfoFragment.getInstance()).commit();
    }
}
