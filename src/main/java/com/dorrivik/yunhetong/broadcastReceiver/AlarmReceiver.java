/*
 * Shows a status-bar notification for a contract message when an alarm broadcast reaches this
 * receiver. setBroadcastAlarm writes the message title into an Intent aimed at this class and
 * hands it to AlarmManager as a PendingIntent. When that fires, onReceive reads the title and
 * ticker back under the same two keys, posts the notification through notice, then calls sound.
 * The SoundPool is created at the start of onReceive only if the field is null, and is released
 * and set to null at its end, so it never carries over from one broadcast to the next.
 */
package com.dorrivik.yunhetong.broadcastReceiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;

import java.util.HashMap;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String TAG = "AlarmReceiver";
    /**
     * Extra keys shared by both sides: setBroadcastAlarm writes them and onReceive reads them, so
     * the two must keep the same strings.
     */
    public static final String ALARMRECEIVER_TITLE = "LXAR_TITLE";//pi关键字
    public static final String ALARMRECEIVER_TICKER = "LXAR_TICKER";//pi关键字

    HashMap<Integer, Integer> musicId = new HashMap<>();
    AudioManager mgr;
    private SoundPool soundPool;

    public AlarmReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Lx.d(TAG, "AlarmReceiver");

        // mgr是AudioManager对象

        if (mgr == null)
            mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Built for up to four simultaneous streams on the music stream, and released again before
        // onReceive returns.
        if (soundPool == null)
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

        // Either value is null if the sending Intent did not carry that extra, and it is passed to
        // the notification builder as it is.
        String title = intent.getStringExtra(ALARMRECEIVER_TITLE);
        String ticker = intent.getStringExtra(ALARMRECEIVER_TICKER);

        notice(context, title, ticker);
        sound(context);
        soundPool.release();
        soundPool = null;

    }

    /**
     * Builds an auto-cancelling notification with the default sound and the launcher icon as both
     * small and large icon, using the title for both the content title and the content text.
     */
    private void notice(Context context, String title, String ticker) {
        Notification no = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(title)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is always 0, each new alarm notification from here replaces the previous
        // one instead of stacking beside it.
        manager.notify(0, no);

    }

    @Deprecated
    public static void setBroadcastAlarm(Context context, AlarmManager alarm, ContractMsgTask contractMsg) {
        Lx.d(TAG, "setAlarm" + contractMsg.getMsgTitle());
        Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra(ALARMRECEIVER_TITLE, contractMsg.getMsgTitle());
        i.putExtra(ALARMRECEIVER_TICKER, contractMsg.getMsgTitle());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for this receiver.
        // A later call therefore overwrites the extras of an earlier pending one, and
        // AlarmManager.set replaces that earlier alarm instead of adding a second.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        long firstime = SystemClock.elapsedRealtime();
        if (alarm == null) alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC, firstime, sender);
    }

    public void sound(Context context) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }
}
