/*
 * Computes MD5 and SHA-1 digests and writes them as two hex digits per byte. MD5 of a string
 * hashes its UTF-8 bytes and stays lowercase; sha1Hex, visible only in this package, is uppercased
 * for TamperCheck.
 */
package com.dorrivik.yunhetong.basiclib.safe;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要
 */
public class EncryptionKit {

    /**
     * UTF-8 字节的 MD5, 32 位小写十六进制; str 为 null 时返回 null
     */
    public static String md5Encrypt(String str) {
        if (str == null) {
            return null;
        }
        return hex(digest("MD5", str.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * SHA1, 大写十六进制
     */
    static String sha1Hex(byte[] data) {
        return hex(digest("SHA1", data)).toUpperCase();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // An unavailable algorithm becomes an unchecked IllegalStateException, so callers need
            // no try/catch.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff makes the byte non-negative, so -1 prints as ff rather than a sign-extended
            // ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
