package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.os.Bundle;

import com.welrevo.activity.MActionBarFragmentActivity;
import com.welrevo.log.Logger;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.util.ActivityLauncher;
import com.dorrivik.yunhetong.fragment.UserInfoFragment;

public class UserInfoActivity extends MActionBarFragmentActivity {

    public static final String TAG = "UserInfoActivity";
    UserInfoFragment userInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        Logger.d(TAG, "UserInfoActivity" + savedInstanceState);
        if (savedInstanceState == null) {
            userInfoFragment = new UserInfoFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, userInfoFragment).commit();
        }

    }

    public static void start(Activity ac) {
        ActivityLauncher.startActivity(ac, UserInfoActivity.class);
    }

}
