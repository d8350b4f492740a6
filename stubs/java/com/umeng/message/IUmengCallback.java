// Stand-in for com.umeng.message.IUmengCallback (Umeng push SDK, not served by Maven Central).
package com.umeng.message;

/**
 * Result of PushAgent.enable / disable.
 */
public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
