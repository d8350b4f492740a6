/*
 * Carries the account's quota, balance, coupon and enabled-feature data as Serializable public
 * fields. getFuncVerify checks a feature code against the enabled codes of the current user.
 */
package com.dorrivik.yunhetong.bean.account;

import android.app.Activity;

import com.dorrivik.yunhetong.account.UserManager;

import java.io.Serializable;
import java.math.BigDecimal;

public class AccountInfo implements Serializable {
    public int leftSignCnt;
    public int totalSignCnt;
    public BigDecimal usePercent;
    public String totalCapacity;
    public String leftCapacity;
    public BigDecimal balance;
    public int couponMunber;
    public String userProductSummary;
    public String contractUsageAmount;
    public String[] enableProCodeList;

    /**
     * 功能是否被授权
     */
    public static boolean getFuncVerify(Activity act, String code) {
        // Reads the code list from the user held by UserManager, not from this instance. The match
        // ignores case, so "abc" matches "ABC", and a null list gives false.
        String[] codeList = UserManager.getUser().getAccountInfo().enableProCodeList;
        if (codeList == null) {
            return false;
        }

        for (String enableProCode : codeList) {
            if (enableProCode.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }
}
