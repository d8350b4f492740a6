// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK, not served by Maven
// Central). There is no analytics service here: nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** App key and channel of the analytics service. */
    public static class UMAnalyticsConfig {

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
