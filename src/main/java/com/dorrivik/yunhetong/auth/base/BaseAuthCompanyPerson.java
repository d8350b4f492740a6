/*
 * Keeps the CompanyPersonInfo for an authentication fragment. The object is created lazily and
 * saved into the instance state under its own key. It comes back only when a subclass calls
 * restoreCompanyPersonInfo with the saved bundle. The listener interface it implements is the same
 * one BaseAuthCompanyProxy uses.
 */
package com.dorrivik.yunhetong.auth.base;

import android.os.Bundle;

import com.dorrivik.yunhetong.auth.model.CompanyPersonInfo;
import com.dorrivik.yunhetong.auth.callback.CompanyProxyAuthListener;

import java.io.Serializable;

public class BaseAuthCompanyPerson extends BaseAuthCommonOptFragment implements
        CompanyProxyAuthListener {
    /**
     * Null until getCompanyPersonInfo creates it or a restore fills it.
     */
    public CompanyPersonInfo companyPersonInfo;

    public CompanyPersonInfo getCompanyPersonInfo() {
        if (companyPersonInfo == null) {
            companyPersonInfo = new CompanyPersonInfo();
        }
        return companyPersonInfo;
    }

    public void restoreCompanyPersonInfo(Bundle savedInstanceState) {
        // A missing key or a value of the wrong type keeps the current field.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("OutStateCompanyPersonInfo_KEY")) {
            Serializable ser = savedInstanceState.getSerializable("OutStateCompanyPersonInfo_KEY");
            if (ser instanceof CompanyPersonInfo) {
                companyPersonInfo = (CompanyPersonInfo) ser;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null field writes nothing, so a later restore finds no key and getCompanyPersonInfo
        // builds a new, empty object.
        if (companyPersonInfo != null) {
            outState.putSerializable("OutStateCompanyPersonInfo_KEY",
                    companyPersonInfo);
        }
        super.onSaveInstanceState(outState);
    }
}
