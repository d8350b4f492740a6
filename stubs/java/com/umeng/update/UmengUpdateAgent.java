// Stand-in for com.umeng.update.UmengUpdateAgent (Umeng update SDK, not served by Maven Central).
// There is no update service here, so no update is ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /** Asks the (absent) update service for a newer version: nothing is found. */
    public static void update(Context context) {
    }
}
