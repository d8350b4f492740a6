/*
 * Checks whether a string contains a CJK ideograph, using one precompiled pattern.
 */
package com.dorrivik.yunhetong.common;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Covers U+4E00 to U+9FA5 only, and find() matches anywhere, so one such character is enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * 是否含有汉字（如密码中不允许有汉字）；null 时为 false。
     */
    public static boolean isContainChinese(String str) {
        if (str == null) return false;
        return CHINESE.matcher(str).find();
    }
}
