/*
 * Submits the company info form or fetches its prefill data.
 */
package com.dorrivik.yunhetong.auth2.company.presenter;

import android.app.Activity;

public interface IAuth2CompanyInfoPresenter {

    void submit(Activity ac);

    void requestPre(Activity ac);

}
