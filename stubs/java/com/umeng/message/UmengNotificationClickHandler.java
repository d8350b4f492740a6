// Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push SDK, not served by
// Maven Central): what a tap on a push notification does.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** after_open of a message that runs its custom action; any other value opens the app. */
    public static final String AFTER_OPEN_CUSTOM = "go_custom";

    /** Routes a tapped notification by its after_open. */
    public void handleMessage(Context context, UMessage msg) {
        if (AFTER_OPEN_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Opens the app at its launcher activity. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** A custom action has no default. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
