/*
 * Application base that sets up Umeng push on every launch, Umeng share only when
 * MAppInfoManager.notPush() is true, and Umeng analytics with a channel read from the
 * UMENG_CHANNEL meta-data. Push setup first fills mPushAgent. It then installs a message handler
 * that rebroadcasts incoming messages and can draw a custom notification layout, and installs a
 * click handler. Finally it registers the device and uploads the returned token on success.
 * Subclasses must call super.onCreate() for any of this to run.
 */
package com.dorrivik.yunhetong.application;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MAppInfoManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.app.MBaseApplication;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.broadcastReceiver.LxUmengMsgReceiver;
import com.dorrivik.yunhetong.common.umeng.DeviceTokenUitl;
import com.dorrivik.yunhetong.debug.DebugSetting;
import com.dorrivik.yunhetong.msg.activity.MyMsgActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * 集成Umeng Push sdk
 *
 */

public class UmengApplication extends MBaseApplication {

	private static final String TAG = "UmengApplication";


	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化友盟push
		initPush();
		if (MAppInfoManager.notPush()) {
			// umeng share sdk boot
			UMShareAPI.get(this);
			// umeng share sdk init
			initShare();
		}

		// umeng analytics sdk init
		initAnalytic();
	}

	private void initAnalytic() {
		// The channel comes from manifest meta-data, so analytics are attributed per build
		// channel.
		String channel = MAppInfoManager.getStringMetaData(this,"UMENG_CHANNEL");
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,"YOUR_UMENG_APPKEY",channel));
	}

	private void initShare() {
		// 设置微信
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		// 设置qq
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");

	}

	/**
	 * Assigned only in initPushConfig and null until then, so every other push setup method
	 * depends on that call having run first.
	 */
	private PushAgent mPushAgent;

	/**
	 * 初始化 友盟push
	 */
	private void initPush() {
		Lx.d(TAG,"initPush");
		// Must run first: it assigns mPushAgent, which the handler setup and the register call
		// below dereference.
		initPushConfig();

		initPushMessageHander();
		
		initPushClickHandler();

		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				Lx.d(TAG,"mPushAgent register onSuccess ");
				Lx.d(TAG,"deviceToken : " + deviceToken);
				// On success the token is uploaded. On failure only an error is logged, and no
				// retry is made here.
				DeviceTokenUitl.uploadDeviceTokenSync(deviceToken);
			}
			@Override
			public void onFailure(String s, String s1) {
				Lx.e(TAG,"mPushAgent register onFailure " + s + " s1 " + s1);
			}
		});

	}

	private void initPushClickHandler() {
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			//默认
			@Override
			public void dealWithCustomAction(Context context,UMessage msg) {
				Toast.makeText(context,msg.custom,Toast.LENGTH_LONG).show();
			}

			//启动app
			@Override
			public void launchApp(Context context,UMessage msg) {
				Lx.d(TAG,"launchApp" + Thread.currentThread().getId());
				// Opening the app from a notification goes to the message detail screen for that
				// message.
				MyMsgActivity.startDetail(context,msg,true);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	private void initPushMessageHander() {
		/**
		 * 自定义消息，通知栏样式 处理过程
		 */
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			/**
			 * 处理自定义消息
			 */
			@Override
			public void dealWithCustomMessage(final Context context,final UMessage msg) {
				// Posted through the application's global handler, so tracking and the toast run
				// on that handler's thread rather than on the thread the SDK calls this from.
				MAppManager.getApplication().getGolbalHander().post(new Runnable() {
					@Override
					public void run() {
						// 统计UMENG 消息
						UTrack.getInstance(UmengApplication.this.getApplicationContext()).trackMsgClick(msg);
						
						Toast.makeText(context,msg.custom,Toast.LENGTH_LONG).show();
					}
				});

			}
			
			@Override
			public void dealWithNotificationMessage(Context context,UMessage uMessage) {
				super.dealWithNotificationMessage(context,uMessage);
			}
			
			/**
			 * 接收到自定义消息 或者 通知消息
			 */
			@Override
			public void handleMessage(Context context,UMessage umsg) {
				// Broadcast failures are caught and printed, so an exception there cannot skip
				// super.handleMessage and the SDK's default handling.
				try {
					//将消息转广播
					LxUmengMsgReceiver.sendBroadcast(context,umsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Lx.d(TAG,"UmengMessageHandler handleMessage end");
				super.handleMessage(context,umsg);
			}

			/**
			 * 自定义notification样式
			 */
			@Override
			public Notification getNotification(Context context,UMessage msg) {
				// Only builder_id 1 gets the custom layout with title, text and both icons. Any
				// other id falls back to the SDK's default style.
				switch (msg.builder_id) {
					case 1:
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
								R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title,msg.title);
						myNotificationView.setTextViewText(R.id.notification_text,msg.text);
						myNotificationView.setImageViewBitmap(R.id.notification_large_icon,getLargeIcon(context,msg));
						myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context,msg));
						builder.setContent(myNotificationView);
						builder.setAutoCancel(true);
						Notification mNotification = builder.build();
						// The custom RemoteViews is also set directly on the built notification,
						// so the result carries the layout itself and not only through the
						// builder.
						mNotification.contentView = myNotificationView;
						return mNotification;
					default:
						// 其他builder_id使用默认样式
						return super.getNotification(context,msg);
				}

			}
		};
		mPushAgent.setMessageHandler(messageHandler);

	}

	private void initPushConfig() {
		mPushAgent = PushAgent.getInstance(this);
		DebugSetting.setPushDebug(mPushAgent);
		mPushAgent.setNotificationPlaySound(1);

	}

}
