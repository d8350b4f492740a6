package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welrevo.ui.util.ContextUtil;
import com.welrevo.activity.MActionBarFragmentActivity;
import com.welrevo.log.Logger;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserSession;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.auth.bean.CompanyInfo;
import com.dorrivik.yunhetong.auth.type.AuthType;
import com.dorrivik.yunhetong.util.ActivityLauncher;
import com.dorrivik.yunhetong.dialog.ReserveDialog;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.fragment.AuthCompanyInfoFragment;
import com.dorrivik.yunhetong.fragment.AuthCompanyPersonOrProxyFragment;
import com.dorrivik.yunhetong.fragment.AuthUserInfoFragment;
import com.dorrivik.yunhetong.fragment.CompanyAllAuthInfoFragment;

public class UserOrCompayAuthActivity extends MActionBarFragmentActivity {
    public static final String TAG = "UserOrCompayAuthActivity";
    public static final String USER_TYPE_KEY = "UserTypeEXtraKey";
    ReserveDialog reserveDialog;

    public ReserveDialog getReserveDialog() {
        if (null == reserveDialog) {
            reserveDialog = new ReserveDialog(this);
        }
        return reserveDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate " + toString() + (savedInstanceState != null ? " save " : " null "));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        if (savedInstanceState == null) {

            UserType userType = getUserType();
            if (userType == UserType.Person) {
                Logger.d(TAG, "new AuthUserInfoFragment");
                AuthUserInfoFragment mAuthUserInfoFragment = new AuthUserInfoFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, mAuthUserInfoFragment)
                        .commit();
            } else if (userType == UserType.Company) {
                if (UserSession.isRealNameAuthed(false, this) ||
                        UserSession.isCompanyAuthed(false, this)) {
                    showCompanyAllAuthInfo();
                } else {
                    showCompanyInfo();
                }

            }

        }

        if (UserSession.shouldShowReserve(false, this)) {
            String res = UserSession.getReserve1();
            if (!TextUtils.isEmpty(res)) {
                ReserveDialog dialog = getReserveDialog();
                dialog.setReserveText(res);
                if (!dialog.isShowing()){
                    dialog.show();
                }

            }
        }
    }

    public UserType getUserType() {
        UserType userType;
        Intent intent = getIntent();
        if (intent == null) {
            userType = null;
        } else {
            int typeOrd = intent.getIntExtra(USER_TYPE_KEY, -1);
            userType = UserType.fromType(typeOrd);

        }
        return userType;
    }

    public static void start(Activity ac, UserType usertype) {
        ContextUtil.init(LxApplication.getContext());
        if (usertype != null) {
            Intent intent = new Intent();
            intent.putExtra(USER_TYPE_KEY, usertype.type);
            ActivityLauncher.startActivity(ac, UserOrCompayAuthActivity.class, intent);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy " + toString());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause " + toString());
        super.onPause();
    }

    public void showCompanyInfo() {
        AuthCompanyInfoFragment mAuthCompanyInfoFragment = new AuthCompanyInfoFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mAuthCompanyInfoFragment).commit();
    }

    public void showCompanyAllAuthInfo() {


        CompanyAllAuthInfoFragment mCompanyAllAuthInfoFragment = new CompanyAllAuthInfoFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mCompanyAllAuthInfoFragment).commit();

    }

    public static void startCompanyAuth(Activity ac, CompanyInfo outstatecompanyinfo,
                                        AuthType type, String code, String telNo, String corpName, String corpAddr) {

        if (ac instanceof UserOrCompayAuthActivity) {
            outstatecompanyinfo.setAuthCode(type, code);
            outstatecompanyinfo.telNo = telNo;
            outstatecompanyinfo.corpName = corpName;
            outstatecompanyinfo.corpAddr = corpAddr;
            ((UserOrCompayAuthActivity) ac).showCompanyPersonOrProxy(outstatecompanyinfo);
        }


    }

    public void showCompanyPersonOrProxy(CompanyInfo outstatecompanyinfo) {
        AuthCompanyPersonOrProxyFragment mAuthCompanyPersonOrProxyFragment = new AuthCompanyPersonOrProxyFragment();

        mAuthCompanyPersonOrProxyFragment.setCompanyInfo(outstatecompanyinfo);

        getSupportFragmentManager().beginTransaction()
                .addToBackStack("AuthCompanyPersonInfoFragment")
                .replace(R.id.content_frame, mAuthCompanyPersonOrProxyFragment).commit();

    }

}
