/*
 * Receives broadcasts and only writes each intent's action to the debug log, tagged with the class
 * name. It changes no state and starts no work.
 */
package com.dorrivik.yunhetong.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrivik.yunhetong.basiclib.utils.Lx;

public class CopyOfSystemReceiver extends BroadcastReceiver {
    public static final String TAG = "CopyOfSystemReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //测试应用是否收到消息
        Lx.d(TAG, TAG + " Test receive Boot_completed!" + action);
    }
}
