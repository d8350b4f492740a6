/*
 * Maps an account-type label to an icon: company label, personal label, and any other value,
 * including null or empty, get the fallback icon.
 */
package com.dorrivik.yunhetong.samecellnumaccount;

import android.text.TextUtils;

import com.dorrivik.yunhetong.R;

public class Helper {
    public static int getRes(String typeStr) {
        if (!TextUtils.isEmpty(typeStr)) {
            if (typeStr.equals("企业用户")) {
                return R.drawable.ic5_account_company;
            } else if (typeStr.equals("个人用户")) {
                return R.drawable.ic5_account_person;
            }
        }
        return R.drawable.ic5_account_other;
    }
}
