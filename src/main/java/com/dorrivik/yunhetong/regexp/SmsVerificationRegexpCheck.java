/*
 * Checks an SMS code with a fixed pattern and no database rule: an empty code, or anything other
 * than exactly four or six digits, fails with a toast.
 */
package com.dorrivik.yunhetong.regexp;

import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

/**
 * 验证码输入框，验证码格式验证
 */

public class SmsVerificationRegexpCheck {
    public static boolean validate(String sms) {
        try {
            if (notValidateSms(sms)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static boolean notValidateSms(String smsText) {
        // Because matching covers the whole text, "1234" and "123456" pass while "12345" fails.
        String regex = "(\\d{4})|(\\d{6})";
        // Unlike the database-backed checks, empty input fails here.
        if (TextUtils.isEmpty(smsText)) {
            ToastUtil.showToast("验证码不能为空");
            return true;
        }
        if (!RegExpHelper.compile(smsText, regex)) {
            ToastUtil.showToast("验证码不正确");
            return true;
        }
        return false;
    }
}
