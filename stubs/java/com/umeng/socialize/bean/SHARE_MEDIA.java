// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK, not served by Maven
// Central).
package com.umeng.socialize.bean;

/**
 * Share targets.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SMS
}
