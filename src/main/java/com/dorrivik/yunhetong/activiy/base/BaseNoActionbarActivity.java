/*
 * Base activity for screens without an action bar. It adds itself to MActivityManager in onCreate
 * and removes itself in onDestroy. It reports resume and pause to Umeng analytics, and it
 * registers with EventBus in onStart and unregisters in onStop when a subclass returns true from
 * getEventBusSetting. Wait-dialog calls go through WaitDialogHelper, which hands back the instance
 * to keep. The three HTTP callbacks do nothing by default.
 */
package com.dorrivik.yunhetong.activiy.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basicres.base.eventbus.EventBusSetting;
import com.dorrivik.yunhetong.basicres.dialog.helper.IActivityBinderDialog;
import com.dorrivik.yunhetong.basicres.dialog.helper.WaitDialogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 无ActionBar的Activity基类，提供等待Dialog、EventBus注册、Umeng统计及网络请求回调的默认实现
 */
public abstract class BaseNoActionbarActivity extends AppCompatActivity implements IActivityBinderDialog,EventBusSetting,HttpCallBackInterface<JSONObject> {
	/**
	 * dialog 作为全局变量传入
	 */
	WaitDialogHelper mWaitDialogHelper ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MActivityManager.addActivity(this);
		//统计用户打开次数
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// A forced dismiss closes any wait dialog before the screen leaves the foreground.
		dismiss(true);
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * 如果这个界面用到了EventBus,则重写
	 * 
	 *           public boolean getEventBusSetting() {
	 *           return true;
	 *           }
	 */
    @Override
	public void onStart() {
		// onStart and onStop read the same setting, so a subclass must return a constant value or
		// the register and unregister calls stop pairing up.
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

    /**
     * Subclasses return true to receive EventBus events while started.
     */
    @Override
	public boolean getEventBusSetting() {
		return false;
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	MActivityManager.removeActivity(this);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 退出时的效果
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/****************************************dialog相关的实现方法*******************************************************************/

	// 显示Dialog
	@Override
	public synchronized void showDialog() {
		// The helper may create or reuse the dialog, so the returned instance replaces the field;
		// synchronized keeps show and dismiss on this activity from interleaving.
		this.mWaitDialogHelper = WaitDialogHelper.showDialog(mWaitDialogHelper,this);
	}

	// 消失Dialog
	@Override
	public synchronized void dismiss(boolean must) {
		mWaitDialogHelper = WaitDialogHelper.dismiss(must,mWaitDialogHelper,this);
	}

	// dialog自动消失, 需要根据 自己的情况调用, 如每次请求完成后调用
	@Override
	public void dialogCountDown() {
		// This call does not reassign the field, so the helper keeps working on the current
		// instance.
		WaitDialogHelper.dialogCountDown( mWaitDialogHelper);
	}

	@Override
	public void upDataText(String string) {
		// Like showDialog, the helper's result replaces the field.
		this.mWaitDialogHelper = WaitDialogHelper.upDataText(mWaitDialogHelper,this,string);
	}

	/**************************************** dialog相关的实现方法  end *******************************************************************/
	/*********************************************************
	 *
	 * 网络请求的3个回调方法，若子类不通用，则重新写一个方法去覆盖！
	 *
	 *********************************************************/
	@Override
	public void onHttpOk(String url, JSONObject data,int RequestCode) {

	}

	@Override
	public void onHttpError(String url,String msg,int RequestCode,int httpCode) {

	}

	@Override
	public void onHttpComplete(String url,int RequestCode) {

	}

	/*********************************************************
	 *
	 * 网络请求的3个回调方法 end！
	 *
	 *********************************************************/
}
