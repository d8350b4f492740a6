/*
 * Maps integer certification codes to constants with a message; the codes do not follow
 * declaration order, so Authed is 0 and AuthNot is 3.
 */
package com.dorrivik.yunhetong.enums;

/**
 *
 * description ：认证状态
 */

public enum UmUserCertifyCertStatus
{
    AuthNot(3,"未认证"),
    Authing(1,"审核中"),
    Authed(0,"已认证"),
    AuthFail(2,"认证失败");

    public int status;
    public String statusMsg;

    UmUserCertifyCertStatus(int status, String statusMsg)
    {
        this.status = status;
        this.statusMsg = statusMsg;
    }

    /**
     * Any unmatched code, for example 5 or -1, returns AuthNot, so this method never returns null.
     */
    public static UmUserCertifyCertStatus getCertStatus(int certStatus)
    {
        if (certStatus == AuthNot.status)
        {
            return AuthNot;
        }
        if (certStatus == Authing.status)
        {
            return Authing;
        }
        if (certStatus == Authed.status)
        {
            return Authed;
        }
        if (certStatus == AuthFail.status)
        {
            return AuthFail;
        }
        return AuthNot;
    }
}
