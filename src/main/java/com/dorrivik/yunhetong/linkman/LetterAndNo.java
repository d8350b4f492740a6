/*
 * Holds the contact index letters and tests whether a one-character string is an uppercase letter
 * or a digit.
 */
package com.dorrivik.yunhetong.linkman;

/**
 * 联系人按首字母索引：A-Z，其余（数字）归入 #
 */
public class LetterAndNo {

    /**
     * 27 entries, with '#' last at index 26.
     */
    public static final char[] LETTER = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    /**
     * 是否是一个大写字母 A-Z
     */
    public static boolean isLetter(String s) {
        // For example, "A" passes, while "a", "AB" or null fail.
        return s != null && s.length() == 1 && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z';
    }

    /**
     * 是否是一个数字 0-9
     */
    public static boolean isNO(String s) {
        return s != null && s.length() == 1 && s.charAt(0) >= '0' && s.charAt(0) <= '9';
    }
}
