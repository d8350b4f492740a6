/*
 * Background service that plays a bundled alarm sound for each start command. onCreate prepares a
 * SoundPool and, through getDatabaseHelper, acquires the ORMLite helper. onStartCommand loads and
 * plays the sound on a new thread, and onDestroy releases both the pool and the helper. The class
 * is marked @Deprecated.
 */
package com.dorrivik.yunhetong.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.ContractMessages;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.util.HashMap;

@Deprecated
public class NoticeSetServer extends Service {
    public static final String TAG = "NoticeSetServer";
    public Context mContext;
    private SoundPool soundPool;
    private DatabaseHelper databaseHelper = null;
    AudioManager audioManager;
    /**
     * Maps the fixed key 1 to the SoundPool sample id; each start command overwrites it with a
     * newly loaded sample.
     */
    HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mContext = this;
        Lx.d(TAG, "onCreate");
        if (soundPool == null) {
            // Allows at most 4 simultaneous streams, played on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        }
        // Acquires the database helper through getDatabaseHelper, which onDestroy later releases.
        ContractMessages
                .getContractMessages(getDatabaseHelper(), 0L, 10L, null);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Lx.d(TAG, "onStartCommand");
        new Thread() {
            public void run() {
                Lx.d(TAG, "run");
                try {
                    // The volume is the music stream's current level as a fraction of its maximum;
                    // level 6 of 15, for example, gives 0.4 for both channels.
                    float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                            / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    soundIds.put(
                            1,
                            soundPool.load(mContext, R.raw.alarm_notice_sound,
                                    1));
                    //播放
                    float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // SoundPool.load returns before decoding finishes, so the thread waits five
                    // seconds before playing the sample.
                    Thread.sleep(5 * 1000);
                    // A loop count of 1 plays the sample once more after the first pass, at the
                    // normal rate of 1.0.
                    soundPool.play(soundIds.get(1),volume,volume,1,1,1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Lx.d(TAG, "run end ");
                super.run();
            }
        }.start();
        Lx.d(TAG, "onStartCommand end");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Lx.d(TAG, "onDestroy");
        if (soundPool != null) {
            soundPool.release();
        }
        // Releases through OpenHelperManager only if this service acquired the helper, then drops
        // the reference so a later getDatabaseHelper acquires it again.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Lx.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Lx.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Lx.d(TAG, "onRebind");
        super.onRebind(intent);
    }

    protected DatabaseHelper getDatabaseHelper() {
        // Obtains the shared helper on first use; the release in onDestroy balances this one
        // acquisition.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this,
                    DatabaseHelper.class);
        }
        return databaseHelper;
    }

}
