// Stand-in for the string matcher of the IndexableListView sample library (com.woozzu.android.util,
// not served by Maven Central), under the name the project imports.
package com.woozzu.android.util;

/**
 * Tells whether a name (for example its pinyin spelling) belongs under an index letter.
 */
public class LxStringMatcher {

    /**
     * True when value starts with keyword, ignoring case; false when either is null or keyword is
     * empty.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || keyword.length() == 0) {
            return false;
        }
        return value.regionMatches(true, 0, keyword, 0, keyword.length());
    }
}
