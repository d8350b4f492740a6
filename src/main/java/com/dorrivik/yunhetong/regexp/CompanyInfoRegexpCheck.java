/*
 * Checks company verification input against regex rules stored in the local database through
 * RegexItem: first the company code, chosen by card type, then the personal ID number, chosen by
 * ID type. The first failing check shows its rule's tip and stops validation. A missing rule, an
 * empty regex or an empty input counts as passing, and an exception is reported and also counts as
 * passing, so validate returns false only when a stored regex rejects a non-empty value.
 */
package com.dorrivik.yunhetong.regexp;

import android.text.TextUtils;

import com.dorrivik.yunhetong.auth2.company.presenter.IAuth2CompanyInfoView;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

/**
 * 企业实名认证，正则验证
 */
public class CompanyInfoRegexpCheck {
    public static final String TAG = "CompanyInfoRegexpCheck";

    public static boolean validate(IAuth2CompanyInfoView mIAuth2CompanyInfoView) {
        // A null view skips every check and passes.
        if (mIAuth2CompanyInfoView == null)
            return true;
        try {
            // The company code is checked first, so when both values fail only its tip is shown.
            if (notValidateCompanyCardNo(mIAuth2CompanyInfoView)) {
                return false;
            }
            if (notValidateCardNo(mIAuth2CompanyInfoView)) {
                return false;
            }
        } catch (Exception ex) {
            // For example, a malformed stored regex makes Pattern.compile throw; the exception is
            // reported and the method returns true.
            Lx.reportException(TAG, "check", ex);
        }
        return true;
    }

    private static boolean notValidateCardNo(IAuth2CompanyInfoView mIAuthPersonnalInfoFragment) {
        RegexItem firstListBean = null;
        int mIndex = mIAuthPersonnalInfoFragment.getidType();
        // Types 1, 2 and 3 select the ID card, passport and official card rules; 0 and any other
        // value fall back to the ID card rule.
        switch (mIndex) {
            case 1:
                firstListBean = RegexItem.getLastRegexItemRex(RegexItem.ID_CARD_FORMAT);
                break;
            case 2:
                firstListBean = RegexItem.getLastRegexItemRex(RegexItem.PASSPORT_FORMAT);
                break;
            case 3:
                firstListBean = RegexItem.getLastRegexItemRex(RegexItem.OFFICIAL_CARD_FORMAT);
                break;
            case 0:
            default:
                firstListBean = RegexItem.getLastRegexItemRex(RegexItem.ID_CARD_FORMAT);
                break;
        }

        String idCardNo = mIAuthPersonnalInfoFragment.getidCard();

        // Example: ID type 2 with a stored passport regex that the number does not match shows the
        // passport tip and returns true, which makes validate return false.
        if (firstListBean != null && !TextUtils.isEmpty(firstListBean.regex)
                && !TextUtils.isEmpty(idCardNo)
                && !RegExpHelper.compile(idCardNo, firstListBean.regex)) {
            ToastUtil.showToast(firstListBean.tip);
            return true;
        }
        return false;
    }

    private static boolean notValidateCompanyCardNo(IAuth2CompanyInfoView mIAuth2CompanyInfoView) {
        RegexItem regexItem = null;
        int mIndex = mIAuth2CompanyInfoView.getCardType();
        // Only types 0 and 1 pick a rule; any other card type leaves regexItem null, so the
        // company code goes unchecked.
        switch (mIndex) {
            case 0:
                regexItem = RegexItem.getLastRegexItemRex(RegexItem.BUSINESS_LICENCE_FORMAT);
                break;
            case 1:
                regexItem = RegexItem.getLastRegexItemRex(RegexItem.ORGANIZATION_CODE_FORMAT);
                break;
        }

        String corpCode = mIAuth2CompanyInfoView.getcorpCode();

        if (regexItem != null && !TextUtils.isEmpty(regexItem.regex)
                && !TextUtils.isEmpty(corpCode)
                && !RegExpHelper.compile(corpCode, regexItem.regex)) {
            ToastUtil.showToast(regexItem.tip);
            return true;
        }
        return false;
    }

}
