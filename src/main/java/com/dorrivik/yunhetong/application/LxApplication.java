/*
 * Application entry point that, after the Umeng setup in its superclass, keeps the application
 * context, a Handler and the creating thread's id in static fields, and runs LxBoot only when
 * MAppInfoManager.notPush() is true. It is also the HTTP callback for boot and sync requests.
 * onHttpOk dispatches each response by request code: it parses sync data on new threads, applies
 * config, or stores or clears the auto-update record.
 */
package com.dorrivik.yunhetong.application;

import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.app.MAppInfoManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.config.Configs;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.lorrerel.autouploadlib.AutoUpdateAgent;
import com.lorrerel.autouploadlib.Response_A;

import org.json.JSONObject;

public class LxApplication extends UmengApplication implements HttpCallBackInterface<JSONObject>{

	public static final String TAG = "LxApplication";

	/** 联系人同步请求码 */
	public static final int SYNCREFRESH_UMUSERCONTACTS = 1;
	/** 合同同步 请求码 */
	public static final int SYNCREFRESH_CONTRACTMESSAGES = 3;

	/**
	 * Does nothing unless logged in. Both calls cast the registered application to LxApplication,
	 * which throws ClassCastException otherwise. The responses return to onHttpOk tagged with the
	 * given request codes.
	 */
	public static void sync(){
		if (UserManager.isLogin) {
			UmUserContacts.syncInApplication(MAppManager.getApplication(),(LxApplication) MAppManager.getApplication(),SYNCREFRESH_UMUSERCONTACTS);
			ContractMessages.syncInApplication(MAppManager.getApplication(),(LxApplication) MAppManager.getApplication(),0,30,SYNCREFRESH_CONTRACTMESSAGES);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Lx.d(TAG, "onCreate");
		context = getApplicationContext();
		// The Handler is created inside onCreate, so it is bound to the looper of the thread that
		// runs onCreate. The static getters return null or 0 until this has run.
		handler = new Handler();
		mainThreadid = Process.myTid();

		if (MAppInfoManager.notPush()){
			LxBoot.boot(this,this);
		}
		Lx.d(TAG, "onCreate end");
	}

	private static Context context;

	private static Handler handler;

	private static int mainThreadid;

	public static Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static int getMainThreadid() {
		return mainThreadid;
	}

	@Override
	public void onHttpOk(final String url,final JSONObject object,final int RequestCode) {
		// Request codes must stay distinct across this switch: 1, 3, LxBoot.HTTP_CONFIG (4) and 5.
		// A repeated constant would not compile.
		switch (RequestCode) {
		case LxApplication.SYNCREFRESH_UMUSERCONTACTS:
			// Each sync response is parsed on its own named thread, so this callback returns at
			// once.
			Thread UmUserContactsT = new Thread(new Runnable() {
				@Override
				public void run() {
					UmUserContacts.syncHttpOk(url,object);
				}
			});
			UmUserContactsT.setName("syncrefresh_umusercontacts_t");
			UmUserContactsT.start();
			break;
		case LxApplication.SYNCREFRESH_CONTRACTMESSAGES:
			Thread ContractMessagesT = new Thread(new Runnable() {
				@Override
				public void run() {
					ContractMessages.syncHttpOk(url,object);
				}
			});
			ContractMessagesT.setName("syncrefresh_contractmessages_thread");
			ContractMessagesT.start();

			break;
		case LxBoot.HTTP_CONFIG:
			Configs.initConfig(object);
			break;

		case 5:

			Lx.d(TAG, "app auto-update onHttpOk resp:" + object);
			// Every failure path and app_update false call removeSp, so no stale update record
			// survives a bad response. Only app_update true saves the inner data object as a
			// string.
			if (object == null) {
				Lx.d(TAG, "data null ");
				AutoUpdateAgent.removeSp();
				return;
			}
			JSONObject jsonData = object.optJSONObject("data");
			if (jsonData == null) {
				Lx.d(TAG, "inner data null ");
				AutoUpdateAgent.removeSp();
				return;
			}
			Response_A ra = Response_A.jsonToObj(jsonData);
			if (ra == null) {
				Lx.d(TAG, "json to obj fail ");
				AutoUpdateAgent.removeSp();
				return;
			}

			if (ra.app_update) {
				Lx.d(TAG, "has update send event");
				AutoUpdateAgent.saveSp(jsonData.toString());
			}else {
				AutoUpdateAgent.removeSp();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onHttpError(String url,final String msg,final int RequestCode,int httpcode) {

		// An error on the auto-update request (code 5) also clears the stored record. Errors on
		// other codes are ignored.
		if ( RequestCode == 5) {
			AutoUpdateAgent.removeSp();
		}

	}

	@Override
	public void onHttpComplete(String url,final int RequestCode) {

	}

}
