// Stand-in for com.umeng.message.UTrack (Umeng push SDK, not served by Maven Central): message
// statistics, which have no service to go to here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack sInstance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    /** Nothing is counted: no statistics service. */
    public void trackMsgClick(UMessage msg) {
    }
}
