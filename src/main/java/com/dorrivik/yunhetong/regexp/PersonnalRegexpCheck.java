/*
 * Checks personal verification input, the real name first and then the ID number, against regex
 * rules stored through RegexItem. The first failing check shows its rule's tip and makes validate
 * return false. A missing rule, an empty regex, an empty input or an exception all count as
 * passing.
 */
package com.dorrivik.yunhetong.regexp;

import android.text.TextUtils;

import com.dorrivik.yunhetong.auth2.personal.v.IAuth2PersonnalInfoFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

public class PersonnalRegexpCheck {
    public static final String TAG = "PersonnalRegexpCheck";

    public static boolean validate(IAuth2PersonnalInfoFragment mIAuthPersonnalInfoFragment) {
        if (mIAuthPersonnalInfoFragment == null)
            return true;
        try {
            // The name is checked before the ID number, so only the first failing tip is shown.
            if (notValidateRealName(mIAuthPersonnalInfoFragment)) {
                return false;
            }
            if (notValidateCardNo(mIAuthPersonnalInfoFragment)) {
                return false;
            }
        } catch (Exception ex) {
            // An exception here is reported and validation passes.
            Lx.reportException(TAG, "check", ex);
        }
        return true;
    }

    private static boolean notValidateRealName(IAuth2PersonnalInfoFragment mIAuthPersonnalInfoFragment) {
        // The name rule applies whatever ID type is selected.
        RegexItem regexItem = RegexItem.getLastRegexItemRex(RegexItem.REAL_NAME_FORMAT);
        String realName = mIAuthPersonnalInfoFragment.getRealName();
        if (regexItem != null && !TextUtils.isEmpty(regexItem.regex)
                && !TextUtils.isEmpty(realName)
                && !RegExpHelper.compile(realName, regexItem.regex)) {
            ToastUtil.showToast(regexItem.tip);
            return true;
        }
        return false;
    }

    private static boolean notValidateCardNo(IAuth2PersonnalInfoFragment mIAuthPersonnalInfoFragment) {
        RegexItem firstListBean = null;
        int mIndex = mIAuthPersonnalInfoFragment.getIdType();
        switch (mIndex) {
            // Type 0 and any unlisted type leave no rule, so the number is not checked; 1 selects
            // the ID card rule and 2 the passport rule.
            case 0:
                firstListBean = null;
                break;
            case 1:
                firstListBean = RegexItem.getLastRegexItemRex(RegexItem.ID_CARD_FORMAT);
                break;
            case 2:
                firstListBean = RegexItem.getLastRegexItemRex(RegexItem.PASSPORT_FORMAT);
                break;
        }

        String idCardNo = mIAuthPersonnalInfoFragment.getCardNo();

        // An empty number passes here, so a required-field check has to happen elsewhere.
        if (firstListBean != null && !TextUtils.isEmpty(firstListBean.regex)
                && !TextUtils.isEmpty(idCardNo)
                && !RegExpHelper.compile(idCardNo, firstListBean.regex)) {
            ToastUtil.showToast(firstListBean.tip);
            return true;
        }
        return false;
    }

}
