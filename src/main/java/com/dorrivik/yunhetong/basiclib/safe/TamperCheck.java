/*
 * Checks the installed package's signing certificates. Each signature's bytes go through
 * EncryptionKit.sha1Hex, and the result is compared, ignoring case, with RELEASE_SIGNATURE_SHA1.
 */
package com.dorrivik.yunhetong.basiclib.safe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 防篡改: 比对安装包的签名证书与发布签名
 */
public class TamperCheck {

    /**
     * 发布签名证书的 SHA1(十六进制, 大写, 无分隔符)
     */
    public static final String RELEASE_SIGNATURE_SHA1 = "YOUR_RELEASE_SIGNATURE_SHA1";

    /**
     * 安装包的每个签名都与发布签名相同时为 true; 没有签名, 签名不同或检查出错时为 false
     */
    public static boolean validateAppSignatureSafe(Context context) {
        try {
            // GET_SIGNATURES is needed, or PackageInfo.signatures is not filled in.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            // Every signature must match; the first mismatch returns false at once.
            for (Signature s : signatures) {
                if (!RELEASE_SIGNATURE_SHA1.equalsIgnoreCase(EncryptionKit.sha1Hex(s.toByteArray()))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure during lookup or hashing counts as a failed check rather than an error
            // for the caller.
            return false;
        }
    }
}
