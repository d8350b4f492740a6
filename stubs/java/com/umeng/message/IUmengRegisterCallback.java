// Stand-in for com.umeng.message.IUmengRegisterCallback (Umeng push SDK, not served by Maven
// Central).
package com.umeng.message;

/**
 * Result of PushAgent.register: the device token, or a failure.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
