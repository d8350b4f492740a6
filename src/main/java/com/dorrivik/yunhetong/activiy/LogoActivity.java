/*
 * Shows a splash layout, starts the Umeng update check and online config, and after a delay checks
 * the app signature and debuggable state before routing onward. The activity is itself the
 * Runnable posted to a main-looper Handler. onResume posts it and onPause removes it, so leaving
 * the screen cancels the pending jump and returning restarts the full delay. Routing goes to the
 * welcome screen on first launch, then to the guide video if it has not been shown, and otherwise
 * to login.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.basiclib.safe.SafeUtil;
import com.dorrivik.yunhetong.basiclib.safe.TamperCheck;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.umeng.UmengDataUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class LogoActivity extends BaseNoActionbarActivity implements Runnable {

    public static final String TAG = "LogoActivity";
    public static final String FIRST_INSTALL_KEY = "FirstInstallSpKey";
    /**
     * 3 * 1000 = 3000 ms between resume and the routing check.
     */
    private static final long SPLASH_DELAY_MS = 3 * 1000;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_logo_activity);

        // false lets the update check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(LxApplication.getContext());
        MobclickAgent.updateOnlineConfig(this);

        mHandler = new Handler(getMainLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHandler != null) {
            mHandler.postDelayed(this, SPLASH_DELAY_MS);
        }
    }

    @Override
    protected void onPause() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
        super.onPause();
    }

    @Override
    public void run() {
        // If the signature check fails, only a toast is shown and no jump happens, so the user
        // stays on the splash screen.
        if (!TamperCheck.validateAppSignatureSafe(getApplicationContext())) {
            ToastUtil.showToast("App被串改");
        } else {
            // A debuggable build gets a toast but still continues to the routing below.
            if (SafeUtil.isDebuggable(getApplicationContext())) {
                ToastUtil.showToast("禁止调试");
            }

            if (isFirstInstall()) {
                ActivityJumpUtil.jumpAndFinish(this, WelcomeActivity.class);
            } else if (!GuideVedioActivity.hasShownVedio()) {
                // Launch extras are copied into the new intent so the next screen receives them.
                ActivityJumpUtil.jumpAndFinish(this, GuideVedioActivity.class, UmengDataUtil.paramsCopy(getIntent(), new Intent()));
            } else {
                ActivityJumpUtil.jumpAndFinish(this, LoginActivity.class, UmengDataUtil.paramsCopy(getIntent(), new Intent()));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * Returns whether this is the first launch and clears the flag.
     */
    public boolean isFirstInstall() {
        // Defaults to true when the key was never written, so the first call returns true and
        // stores false, and every later call returns false.
        boolean b = MSPUtils.getBoolean(FIRST_INSTALL_KEY, true);
        if (b) {
            MSPUtils.put(FIRST_INSTALL_KEY, false);
        }
        return b;
    }
}
