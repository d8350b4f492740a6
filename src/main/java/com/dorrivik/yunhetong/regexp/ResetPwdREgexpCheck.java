/*
 * Checks a new password against the stored PASSWORD_FORMAT rule, with the same rule and tip as the
 * registration password check. An exception is only printed, and the password then counts as
 * valid.
 */
package com.dorrivik.yunhetong.regexp;

import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

public class ResetPwdREgexpCheck {

    public static boolean validate(String passswordText) {
        try {
            if (notValidatePASSWORD(passswordText)) {
                return false;
            }
        } catch (Exception e) {
            // After an exception validate still returns true.
            e.printStackTrace();
        }
        return true;
    }
    private static boolean notValidatePASSWORD(String passswordText) {
        RegexItem regexItem = RegexItem.getLastRegexItemRex(RegexItem.PASSWORD_FORMAT);

        // An empty password or a missing rule passes; only a stored regex that rejects the text
        // fails.
        if (regexItem != null && !TextUtils.isEmpty(regexItem.regex)
                && !TextUtils.isEmpty(passswordText)
                && !RegExpHelper.compile(passswordText, regexItem.regex)) {
            ToastUtil.showToast(regexItem.tip);
            return true;
        }
        return false;
    }
}
