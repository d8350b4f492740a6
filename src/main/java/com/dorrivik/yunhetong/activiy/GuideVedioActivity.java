/*
 * Shows a guide view for five seconds and then moves on to login, recording in shared preferences
 * that the guide has been shown. A CountDownTimer updates the view's countdown each second. Either
 * the timer finishing or a click leads to gotoLogin, which passes this activity's intent on to
 * LoginActivity. hasShownVedio lets other code read the stored flag, which defaults to false.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;

import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basicres.base.activity.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.view.GuideVideoView;

public class GuideVedioActivity extends BaseNoActionbarActivity implements View.OnClickListener {

    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (guideView != null) {
                // The cast applies before the division, so integer division drops the fraction:
                // 3999 ms left shows 3.
                guideView.setCountdown((int) millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            MSPUtils.put(HAS_SHOW_VEDIO_KEY, true);
            gotoLogin();
        }
    };

    public static final String HAS_SHOW_VEDIO_KEY = "HasShowVedioKey";

    public static boolean hasShownVedio() {
        return MSPUtils.getBoolean(HAS_SHOW_VEDIO_KEY, false);
    }

    GuideVideoView guideView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        guideView = new GuideVideoView(getApplicationContext(), this);
        setContentView(guideView);
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // The flag is stored on a click here, and by the timer when it finishes.
        if (!hasShownVedio()) {
            MSPUtils.put(HAS_SHOW_VEDIO_KEY, true);
        }
        gotoLogin();
    }


    private void gotoLogin() {
        ActivityJumpUtil.jumpAndFinish(this, LoginActivity.class, getIntent());
        // Cancelling after the jump stops a later tick or onFinish from calling gotoLogin again on
        // a screen that is already leaving.
        countDownTimer.cancel();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is paused the timer is stopped, so the flag is not written and login
        // is not opened from the background.
        countDownTimer.cancel();


    }
}
