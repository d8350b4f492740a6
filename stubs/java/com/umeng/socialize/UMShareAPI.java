// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served by Maven Central).
// There is no share service and no target app here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** No target app is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return false;
    }

    /** No target app was started, so no result of one is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
