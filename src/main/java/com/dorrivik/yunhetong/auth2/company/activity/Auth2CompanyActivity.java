/*
 * Hosts the company real-name verification flow, swapping fragments into one content frame.
 * onCreate sets a layout with that frame, asks for the auth permissions and shows the company info
 * form. The info form calls next() with three values read from its spinners, which replaces the
 * form with the photo step.
 */
package com.dorrivik.yunhetong.auth2.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.auth2.company.fragment.Auth2CompanyInfoFragment;
import com.dorrivik.yunhetong.auth2.company.fragment.Auth2CompanyPhotoFragment;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.permission.PermissionUtil;

/**
 * 描述：企业实名认证
 */

public class Auth2CompanyActivity extends MActionBarFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, Auth2CompanyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        PermissionUtil.requireAuthPermission(this);
        // Only on a fresh start; after re-creation the fragment manager restores the fragment that
        // was showing, and adding the form again would replace it.
        if (savedInstanceState == null) {
            gotoAuthCompanyInfo_V1();
        }
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_auth_company);
    }

    public void gotoAuthCompanyInfo_V1() {
        Auth2CompanyInfoFragment.start(this);
    }

    public void gotoAuthCompanyInfo_V2() {

    }

    /**
     * cardType and isAgent are spinner positions from the info form; idType is the ID spinner
     * position plus one.
     */
    public void next(int cardType,int isAgent,int idType) {
        Auth2CompanyPhotoFragment.start(this,cardType,isAgent,idType);
    }

    public void gotoAuthPersonalInfoV3() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
