/*
 * Abstract base activity that registers each instance with MActivityManager from onCreate until
 * onDestroy, reports resume and pause to the MobclickAgent analytics session, and can subscribe to
 * the default EventBus between onStart and onStop. A single wait dialog is held in
 * mWaitDialogHelper. It is shown, counted down, retitled and dismissed through static
 * WaitDialogHelper calls, and most of these return the helper that replaces the field. The three
 * HTTP callbacks are empty, so subclasses override only the ones they need.
 */
package com.dorrivik.yunhetong.basicres.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basicres.base.eventbus.EventBusSetting;
import com.dorrivik.yunhetong.basicres.dialog.helper.IActivityBinderDialog;
import com.dorrivik.yunhetong.basicres.dialog.helper.WaitDialogHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 基类  程序一切的基础
 * 内置了eventbus监听事件
 */
public abstract class BaseNoActionbarActivity extends AppCompatActivity implements IActivityBinderDialog, EventBusSetting, HttpCallBackInterface<JSONObject> {

    /**
     * Current wait-dialog helper, possibly null. Show, dismiss and upDataText replace it with the
     * helper they return; dialogCountDown only reads it.
     */
    WaitDialogHelper mWaitDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MActivityManager.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Forces the wait dialog closed (must = true) every time the activity pauses, before the
        // framework's own pause work.
        dismiss(true);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart() {
        // Registration here and unregistration in onStop both read getEventBusSetting(), so an
        // override must return the same value each time or the two calls fall out of step.
        if (getEventBusSetting()) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getEventBusSetting()) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public boolean getEventBusSetting() {
        // Off by default. Subclasses opt in by returning true, and they should then declare
        // subscriber methods, because EventBus rejects registering a class without any.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 统一管理Activity
        MActivityManager.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the fade pair applies to the transition of the activity being
        // finished.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public synchronized void showDialog() {
        mWaitDialogHelper = WaitDialogHelper.showDialog(mWaitDialogHelper, this);
    }

    @Override
    public synchronized void dismiss(boolean must) {
        mWaitDialogHelper = WaitDialogHelper.dismiss(must, mWaitDialogHelper, this);
    }

    @Override
    public void dialogCountDown() {
        WaitDialogHelper.dialogCountDown(mWaitDialogHelper);
    }

    @Override
    public void upDataText(String info) {
        mWaitDialogHelper = WaitDialogHelper.upDataText(mWaitDialogHelper, this, info);
    }

    // 底层强制继承（可选）
    @Override
    public void onHttpOk(String url, JSONObject object, final int RequestCode) {

    }

    @Override
    public void onHttpError(String url, String msg, final int RequestCode, final int httpCode) {

    }

    @Override
    public void onHttpComplete(String url, final int RequestCode) {
    }
}
