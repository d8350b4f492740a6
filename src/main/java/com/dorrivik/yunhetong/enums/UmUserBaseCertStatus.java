/*
 * Maps string certification codes "0" to "3" to constants carrying a message and an Android
 * drawable resource id for an icon.
 */
package com.dorrivik.yunhetong.enums;

import android.text.TextUtils;

import com.dorrivik.yunhetong.R;

/**
 * 基础认证状态
 */

public enum UmUserBaseCertStatus
{
    AuthNot("0","未认证", R.drawable.ic5_auth_notauth),
    Authing("1","认证中", R.drawable.ic5_auth_authing),
    Authed("2","已认证", R.drawable.ic5_auth_authed),
    AuthFail("3","认证失败", R.drawable.ic5_auth_authfail);

    public String status;
    public String statusMsg;
    public int icon;

    UmUserBaseCertStatus(String status, String statusMsg,int icon)
    {
        this.status = status;
        this.statusMsg = statusMsg;
        this.icon = icon;
    }

    /**
     * Null or empty input returns null, while any other unmatched code, such as "7", returns
     * AuthNot, so callers see null only when the input is missing.
     */
    public static UmUserBaseCertStatus getCertStatus(String certStatus)
    {
        if (TextUtils.isEmpty(certStatus))
        {
            return null;
        }
        // certStatus is known to be non-empty at this point, so calling equals on it cannot throw.
        if (certStatus.equals(AuthNot.status))
        {
            return AuthNot;
        }
        if (certStatus.equals(Authing.status))
        {
            return Authing;
        }
        if (certStatus.equals(Authed.status))
        {
            return Authed;
        }
        if (certStatus.equals(AuthFail.status))
        {
            return AuthFail;
        }
        return AuthNot;
    }
}
