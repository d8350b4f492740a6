/*
 * Full-string regex matching helper that compiles the pattern again on every call, so an invalid
 * regex throws back to the caller.
 */
package com.dorrivik.yunhetong.regexp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpHelper {
    public static boolean compile(String text, String regexp) {
        Pattern mCompiledPattern = Pattern.compile(regexp);
        return validate(text, mCompiledPattern);
    }

    private static boolean validate(CharSequence cs, Pattern compile) {
        Matcher mMatcher = compile.matcher(cs);
        // matches() needs the whole text to match, so "12345" fails against \d{4} even though it
        // contains four digits.
        return mMatcher.matches();
    }
}
