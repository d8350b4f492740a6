/*
 * Hosts UserInfoFragment in the shared content frame, and start opens this activity from any other
 * activity.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.UserInfoFragment;

public class UserInfoActivity extends MActionBarFragmentActivity {

    public static final String TAG = "UserInfoActivity";
    UserInfoFragment userInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        Lx.d(TAG, "UserInfoActivity" + savedInstanceState);
        // The field is assigned only on a fresh start. After a recreate it stays null even though
        // the restored fragment is showing, so code must not rely on it.
        if (savedInstanceState == null) {
            userInfoFragment = new UserInfoFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, userInfoFragment).commit();
        }

    }

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, UserInfoActivity.class);
    }

}
