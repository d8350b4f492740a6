/*
 * Hosts the bind-phone change flow in one content frame. It opens on the verification-way chooser,
 * and a fragment that passes verification calls gotoSetNewPhone to swap in the new-phone screen.
 */
package com.dorrivik.yunhetong.phonebind.activity;

import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.phonebind.fragment.ChangeBindPhoneChooseWayFragment;
import com.dorrivik.yunhetong.phonebind.fragment.ChangeBindPhoneSetNewPhoneFragment;

/**
 * 修改绑定手机
 */

public class BindPhoneActivity extends MActionBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        // Runs only on first creation, because after recreation the FragmentManager restores the
        // current fragment and replacing it again would restart the flow.
        if (savedInstanceState == null) {
            ChangeBindPhoneChooseWayFragment chagePhoneCheckFragment = new ChangeBindPhoneChooseWayFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, chagePhoneCheckFragment).commit();
        }
    }


    public void gotoSetNewPhone() {
        ChangeBindPhoneSetNewPhoneFragment chagePhoneCheckFragment = new ChangeBindPhoneSetNewPhoneFragment();
        // The transaction goes on the back stack, so Back returns to the verification screen
        // instead of closing the activity.
        getSupportFragmentManager().beginTransaction().addToBackStack("ChangeBindPhoneSetNewPhoneFragment").replace(R.id.content_frame, chagePhoneCheckFragment).commit();
    }
}
