/*
 * Checks a phone number against the stored CELL_NUM_FORMAT rule. validate wraps the public
 * notValidateCELL_NUM, which RegistRegexpCheck also calls directly.
 */
package com.dorrivik.yunhetong.regexp;

import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

/**
 * 手机号验证
 */

public class PhoneNumberRegexpCheck {
    public static final String TAG = "PhoneNumberRegexpCheck";

    public static boolean validate(String phoneNumberText) {
        try {
            // If an exception is thrown it is reported and the number counts as valid.
            if (notValidateCELL_NUM(phoneNumberText)) {
                return false;
            }
        } catch (Exception ex) {
            Lx.reportException(TAG, "check", ex);
        }
        return true;
    }

    public static boolean notValidateCELL_NUM(String phoneNumberText) {
        RegexItem regexItem = RegexItem.getLastRegexItemRex(RegexItem.CELL_NUM_FORMAT);
        // Null or empty text passes, as does a missing or empty rule; a mismatch shows the rule's
        // tip and returns true, meaning invalid.
        if (regexItem != null && !TextUtils.isEmpty(regexItem.regex)
                && !TextUtils.isEmpty(phoneNumberText)
                && !RegExpHelper.compile(phoneNumberText, regexItem.regex)) {
            ToastUtil.showToast(regexItem.tip);
            return true;
        }
        return false;
    }
}
