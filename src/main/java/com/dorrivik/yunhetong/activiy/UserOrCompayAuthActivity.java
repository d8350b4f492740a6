/*
 * Runs the personal or company verification flow in one frame, picking the first screen from a
 * user-type number in the intent. Persons get AuthUserInfoFragment. Companies get the all-info
 * summary when UserManager reports authed, authing or failed, and the company info form otherwise.
 * startCompanyAuth copies entered data into a CompanyInfo and stacks the person-or-proxy step.
 * When the check has failed and the user has a non-empty reserve text, a notice dialog shows that
 * text on every creation.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.auth.model.CompanyInfo;
import com.dorrivik.yunhetong.auth.type.AuthType;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.dialog.AuthFailNoticeAlertDialog;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.fragment.AuthCompanyInfoFragment;
import com.dorrivik.yunhetong.fragment.AuthCompanyPersonOrProxyFragment;
import com.dorrivik.yunhetong.fragment.AuthUserInfoFragment;
import com.dorrivik.yunhetong.fragment.CompanyAllAuthInfoFragment;

public class UserOrCompayAuthActivity extends MActionBarFragmentActivity {
    public static final String TAG = "UserOrCompayAuthActivity";
    public static final String USER_TYPE_KEY = "UserTypeEXtraKey";
    AuthFailNoticeAlertDialog reserveDialog;

    /**
     * Created once per activity instance and reused, so later calls reuse the same dialog instead
     * of stacking new ones.
     */
    public AuthFailNoticeAlertDialog getReserveDialog() {
        if (null == reserveDialog) {
            reserveDialog = new AuthFailNoticeAlertDialog(this);
        }
        return reserveDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Lx.d(TAG, "onCreate " + toString() + (savedInstanceState != null ? " save " : " null "));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        // Fresh start only; after a recreate the restored fragment is kept.
        if (savedInstanceState == null) {

            // If the type is null or neither Person nor Company, no fragment is installed and the
            // frame is left empty.
            UserType userType = getUserType();
            if (userType == UserType.Person) {
                Lx.d(TAG, "new AuthUserInfoFragment");
                AuthUserInfoFragment mAuthUserInfoFragment = new AuthUserInfoFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, mAuthUserInfoFragment)
                        .commit();
            } else if (userType == UserType.Company) {
                if (UserManager.isAuthed(false) ||
                        UserManager.isAuthing(false) || UserManager.isAuthFail(false)) {
                    showCompanyAllAuthInfo();
                } else {
                    showCompanyInfo();
                }

            }

        }

        // This check is outside the savedInstanceState test, so the notice also appears after a
        // rotation. The isShowing guard stops show being called twice on the same dialog.
        if (UserManager.isAuthFail(false)) {
            String res = UserManager.getUser().getUserBaseModel().getReserve();
            if (!TextUtils.isEmpty(res)) {
                AuthFailNoticeAlertDialog dialog = getReserveDialog();
                dialog.setMsg(res);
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
            // Defaults to -1 when the extra is absent, and that value is passed on to
            // UserType.getUserType.
            int typeOrd = intent.getIntExtra(USER_TYPE_KEY, -1);
            userType = UserType.getUserType(typeOrd);

        }
        return userType;
    }

    public static void start(Activity ac, UserType usertype) {
        // A null type leaves without navigating. Otherwise the numeric type field is stored, which
        // getUserType reads back.
        if (usertype != null) {
            Intent intent = new Intent();
            intent.putExtra(USER_TYPE_KEY, usertype.type);
            ActivityJumpUtil.jump(ac, UserOrCompayAuthActivity.class, intent);
        }
    }

    @Override
    protected void onDestroy() {
        Lx.d(TAG, "onDestroy " + toString());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Lx.d(TAG, "onPause " + toString());
        super.onPause();
    }

    public void showCompanyInfo() {
        AuthCompanyInfoFragment mAuthCompanyInfoFragment = new AuthCompanyInfoFragment();
        // No back-stack entry is added, so Back does not return to the screen this one replaces.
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

        // Acts only when ac is this activity; otherwise the call does nothing. In that case
        // outstatecompanyinfo must be non-null. It is changed in place and the same object is
        // handed on to the next step.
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

        // The entry name differs from the fragment's class name, so any pop by name must use this
        // exact string. Back returns to the company info form.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack("AuthCompanyPersonInfoFragment")
                .replace(R.id.content_frame, mAuthCompanyPersonOrProxyFragment).commit();

    }

}
