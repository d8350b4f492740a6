// Stand-in for com.umeng.message.PushAgent (Umeng push SDK, not served by Maven Central). There is
// no push service here: registration succeeds with a device token made and kept on the device,
// enable and disable succeed, and a message arrives only when deliver() hands one over, as the
// push service would (a tap on its notification: click()).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Push entry point. Callbacks are posted to the main thread, as an answer from a service would
 * come later.
 */
public class PushAgent {

    private static final String PREFS = "umeng_push_standin";
    private static final String KEY_TOKEN = "device_token";

    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One agent per application (a new Application stands for a new process).
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** Makes (once) and keeps a random device token, then reports it to the callback. */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = prefs();
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        final String deviceToken = token;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** The device token made by register, or "" before the first registration. */
    public String getRegistrationId() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public void enable(IUmengCallback callback) {
        succeed(callback);
    }

    public void disable(IUmengCallback callback) {
        succeed(callback);
    }

    private void succeed(final IUmengCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Nothing to count: no push service. */
    public void onAppStart() {
    }

    // Settings of the push service; with no service they change nothing.

    public void setNotificationPlaySound(int mode) {
    }

    public void setPushCheck(boolean check) {
    }

    public void setDebugMode(boolean debug) {
    }

    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    /** A message arrives from the push service: the message handler gets it on the main thread. */
    public void deliver(final UMessage msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMessageHandler.handleMessage(mContext, msg);
            }
        });
    }

    /** The user taps the notification of msg: the click handler gets it on the main thread. */
    public void click(final UMessage msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mClickHandler.handleMessage(mContext, msg);
            }
        });
    }
}
