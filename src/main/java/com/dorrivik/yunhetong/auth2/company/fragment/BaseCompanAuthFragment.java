/*
 * Base for company-verification fragments that gives them the host activity cast to
 * Auth2CompanyActivity; any other host type throws ClassCastException.
 */
package com.dorrivik.yunhetong.auth2.company.fragment;

import com.dorrivik.yunhetong.auth2.company.activity.Auth2CompanyActivity;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;

public class BaseCompanAuthFragment extends CommonFragment {

    public Auth2CompanyActivity getAuth2CompanyActivity() {
        return (Auth2CompanyActivity) getActivity();
    }
}
