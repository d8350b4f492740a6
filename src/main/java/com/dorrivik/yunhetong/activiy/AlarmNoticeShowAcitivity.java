/*
 * Builds the alarm that later opens this screen and shows the reminder, repeating the ring until
 * the screen is destroyed. Scheduling is static: setRecentlyAlarm looks up the user's nearest
 * reminder task in the database and passes it to setAlarm. setAlarm wraps this activity in a
 * PendingIntent and hands it to AlarmManager. When the alarm fires, onCreate wakes and unlocks the
 * display, shows the title extra, and starts a Handler loop. The loop plays the cached sound every
 * 5 seconds, and onDestroy breaks it by removing the pending message and nulling the handler.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.activity.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.ContractMsgTask;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.util.Date;
import java.util.HashMap;

/**
 * 显示日程提醒，并循环播放提醒铃声。
 * 
 */
public class AlarmNoticeShowAcitivity extends BaseNoActionbarActivity {
	public static final String TAG = "AlarmNoticeShowAcitivity";
	public static final String EXTRA_TITLE = "LXARNOTICE_TITLE";
	public static final String EXTRA_TICKER = "LXARNOTICE_TICKER";
	public static final String EXTRA_ID = "LXARNOTICE_ID";
	/**
	 * Only message code the handler posts, so removeMessages in onDestroy can drop the pending
	 * repeat by this value alone.
	 */
	public static final int MSG_ALARM_LOOP = 1001;

	private SoundPool soundPool;
	AudioManager audioManager;
	float streamVolume;
	float maxVolume;
	public TextView contentText;
	// 缓存音源
	HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	/**
	 * Each message plays once and posts the next one 5000 ms later, giving a play at 5 s, 10 s, 15
	 * s and so on. The null check ends the chain once onDestroy has cleared the field.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			playAlarmSound();
			if (null != mHandler) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_ALARM_LOOP), 5000);
			}
		}
	};

	/**
	 * 初始化界面，并开启声音
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Together these flags light the screen and show the window above the lock screen, so the
		// reminder is visible when the alarm fires on a sleeping or locked device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.ly_alarm_notice_show_ac);
		// The sound must be set up before the first loop message runs, because playAlarmSound
		// reads soundPool and the id stored under key 1.
		initSound();
		initView();
		// The first ring comes after 5 seconds, not at once. SoundPool.load is asynchronous, and a
		// play issued before loading finishes makes no sound.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ALARM_LOOP),
				5000);
	}

	/**
	 * 初始化界面上的主题
	 */
	private void initView() {
		contentText = (TextView) findViewById(R.id.alarm_notice_show_content);
		Intent intent = getIntent();
		if (intent != null) {
			String content = intent.getStringExtra(EXTRA_TITLE);
			// An empty or missing title leaves the layout's own text in place.
			if (!TextUtils.isEmpty(content)) {
				contentText.setText(content);
			}
		}
	}

	/**
	 * 初始化音频管理器，主要是开启铃声
	 */
	private void initSound() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		if (soundPool == null) {
			// Allows up to 4 simultaneous streams on the music stream; the last argument is
			// SoundPool's sample-rate-converter quality.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			streamVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volumeRatio = streamVolume / maxVolume;

			// Key 1 is the only entry and the one playAlarmSound reads; the stored value is the
			// SoundPool sample id returned by load.
			soundIds.put(1, soundPool.load(this, R.raw.alarm_notice_sound, 1));
		}
	}

	/**
	 * 查询uid最近的一条日程提醒，有则为其设置定时提醒
	 * 
	 * @param context
	 * @param uid
	 */
	public static void setRecentlyAlarm(Context context, long uid) {
		Lx.d(TAG, "setRecentlyAlarm");
		// Opens the shared database helper for one lookup and releases it at the end on both
		// branches, so the helper is never left held.
		DatabaseHelper dbhelper = BaseDBBean.getDatabaseHelper();
		ContractMsgTask bean = ContractMsgTask.getRecentlyNotice(dbhelper, uid);
		if (bean != null) {
			setAlarm(context, null, bean);
		} else {
			Lx.d(TAG, "bean null ");
		}
		BaseDBBean.releaseHelper();

	}

	/**
	 * 将ContractMsgTask contractMsg填入到定时任务中，当然需要给定时任务一个意图，启动本界面。
	 * 
	 * @param context
	 * @param alarm
	 * @param contractMsg
	 */
	public static void setAlarm(Context context, AlarmManager alarm,
			ContractMsgTask contractMsg) {
		Lx.d(TAG, "setAlarm" + contractMsg.getMsgTitle());
		Intent intent = new Intent(context, AlarmNoticeShowAcitivity.class);
		intent.putExtra(EXTRA_TITLE, contractMsg.getMsgTitle());
		intent.putExtra(EXTRA_TICKER, contractMsg.getMsgTitle());
		// The task id is the PendingIntent request code, so each task gets its own alarm slot.
		// Scheduling the same task again finds the same PendingIntent, and FLAG_UPDATE_CURRENT
		// refreshes its title extras.
		PendingIntent sender = PendingIntent.getActivity(context,
				contractMsg.getId().intValue(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		if (alarm == null) {
			alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		// Cancelling first drops any alarm already set for this task before the new trigger time
		// is applied.
		alarm.cancel(sender);
		Date date = contractMsg.getMsgPushTime();
		// With no push time, the old alarm is cancelled and no new one is set. RTC does not wake a
		// sleeping device, so RTC_WAKEUP is used.
		if (date != null) {
			Lx.d(TAG, "trigger " + date.toString() + " id " + contractMsg.getId());
			long trigger = date.getTime();
			alarm.set(AlarmManager.RTC_WAKEUP, trigger, sender);
		}
	}

	/**
	 * 播放音乐
	 */
	public void playAlarmSound() {
		// Left and right volume both take maxVolume. Priority is 1, loop 1 repeats the sample once
		// so it sounds twice, and rate 1 is normal speed.
		soundPool.play(soundIds.get(1), maxVolume, maxVolume, 1, 1, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 停止循环提醒
	 */
	@Override
	protected void onDestroy() {
		// Removing the queued message and then nulling the field both matter: a message already
		// running sees null and posts no further repeat.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_ALARM_LOOP);
		}
		mHandler = null;
		if (soundPool != null) {
			// Release frees the loaded sample; nulling soundPool keeps a later call from using the
			// released pool.
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
	}

}
