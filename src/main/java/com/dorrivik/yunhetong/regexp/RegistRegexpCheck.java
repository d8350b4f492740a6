/*
 * Validates registration input in order of username, password and phone number against rules
 * stored through RegexItem, showing the tip of the first failing rule. The phone check reuses
 * PhoneNumberRegexpCheck. Missing rules, empty inputs and exceptions all count as passing.
 */
package com.dorrivik.yunhetong.regexp;

import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

/**
 * 注册界面，用户名、密码和手机号的正则验证
 */

public class RegistRegexpCheck {
    public static final String TAG = "RegistRegexpCheck";

    public static boolean validate(String usernameText, String passswordText, String phoneNumberText) {
        try {
            if (notValidateUSER_NAME(usernameText)) {
                return false;
            }
            if (notValidatePASSWORD(passswordText)) {
                return false;
            }
            // Uses the same phone rule and tip as PhoneNumberRegexpCheck.
            if (PhoneNumberRegexpCheck.notValidateCELL_NUM(phoneNumberText)) {
                return false;
            }
        } catch (Exception ex) {
            // An exception is reported and registration input counts as valid.
            Lx.reportException(TAG, "check", ex);
        }
        return true;
    }

    private static boolean notValidateUSER_NAME(String usernameText) {
        RegexItem regexItem = RegexItem.getLastRegexItemRex(RegexItem.USER_NAME_FORMAT);
        if (regexItem != null && !TextUtils.isEmpty(regexItem.regex)
                && !TextUtils.isEmpty(usernameText)
                && !RegExpHelper.compile(usernameText, regexItem.regex)) {
            // Uses the two-argument showToast overload, unlike the other checks.
            ToastUtil.showToast(regexItem.tip, 0);
            return true;
        }
        return false;
    }

    private static boolean notValidatePASSWORD(String passswordText) {
        RegexItem regexItem = RegexItem.getLastRegexItemRex(RegexItem.PASSWORD_FORMAT);

        if (regexItem != null && !TextUtils.isEmpty(regexItem.regex)
                && !TextUtils.isEmpty(passswordText)
                && !RegExpHelper.compile(passswordText, regexItem.regex)) {
            ToastUtil.showToast(regexItem.tip);
            return true;
        }
        return false;
    }

}
