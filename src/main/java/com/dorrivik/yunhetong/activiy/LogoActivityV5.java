/*
 * Splash screen that checks for an app update 250 ms after creation, using AutoUpdateAgent with an
 * UpdateDialog. If no update is under way it moves on at once. Otherwise it waits for a sticky
 * UpDateChoose event, and only choice 2 moves on. Moving on unregisters from EventBus and drops
 * the sticky Response_A event. Unless DebugSetting.check() stops it, it then opens WelcomeActivity
 * on first install, or LoginActivity with copied parameters after that.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.base.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.umeng.UmengDataUtil;
import com.dorrivik.yunhetong.debug.DebugSetting;
import com.lorrerel.autouploadlib.AutoUpdateAgent;
import com.lorrerel.autouploadlib.Response_A;
import com.lorrerel.autouploadlib.UpdateDialog;
import com.lorrerel.autouploadlib.event.UpDateChoose;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogoActivityV5 extends BaseNoActionbarActivity {
  public static final String FirstInstallSpKey = "FirstInstallSpKeyV5";
  public static final String TAG = "LogoActivityV5";
  UpdateDialog dialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ly5_logo_ac);
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        setIsUpdate();
      }
    }, 250);
  }

  /**
   * Set to null in onDestroy, so a delayed check that fires after the activity is destroyed
   * returns at once in setIsUpdate.
   */
  private volatile AtomicBoolean isUpdate = new AtomicBoolean(false);

  private synchronized void setIsUpdate() {
    if (isUpdate == null) return;
    if (dialog == null) dialog = new UpdateDialog(this);
    // The dialog is created once and reused if this runs again; the returned flag decides whether
    // to move on now or wait for the user's choice.
    boolean isUpdating = AutoUpdateAgent.checkUpdate(this, dialog);
    isUpdate.set(isUpdating);
    if (!isUpdate.get()) jump();
  }

  /**
   * Reads the flag with a default of true and writes false on that first read, so it returns true
   * only once per install; each call can change stored state.
   */
  public boolean isFirstInstall() {
    boolean result = MSPUtils.getBoolean(FirstInstallSpKey, true);
    if (result) MSPUtils.put(FirstInstallSpKey, false);
    return result;
  }

  private void jump() {
    if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    EventBus.getDefault().removeStickyEvent(Response_A.class);
    // When the debug check returns true, neither screen is opened and this activity stays.
    if (DebugSetting.check()) return;
    if (isFirstInstall()) ActivityJumpUtil.jumpAndFinish(this, WelcomeActivity.class);
    else ActivityJumpUtil.jumpAndFinish(this, LoginActivity.class, UmengDataUtil.paramsCopy(getIntent(), new Intent()));
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Subscribe(sticky = true) public void onReviceUpdateChoose(UpDateChoose event) {
    // Choice 2 moves on. Choices 1 and 3 only clear the flag and leave the splash screen in place.
    if (event.choose == 2) {
      Lx.d(TAG, "goNext in");
      isUpdate.set(false);
      jump();
    }else if (event.choose ==1){
      Lx.d(TAG, "goNext in");
      isUpdate.set(false);
    }else if (event.choose ==3){
      //强制升级  不做任何事
      Lx.d(TAG,"farce_update doNoting");
      isUpdate.set(false);
    }
  }

  @Override public boolean getEventBusSetting() {
    return true;
  }

  @Override protected void onDestroy() {
    if (isUpdate != null) isUpdate = null;
    super.onDestroy();
  }
}
