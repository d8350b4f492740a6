// Stand-in for com.umeng.socialize.PlatformConfig (Umeng share SDK, not served by Maven Central):
// the keys of the share platforms, which have no service to go to here.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
