/*
 * Contract for the bank-card verification step: request an SMS code, submit, or return to base
 * info.
 */
package com.dorrivik.yunhetong.auth2.personal.presenter;

import android.app.Activity;

public interface IAuth4PersonInfoPresenter
{

    public void submit(Activity pActivity);

    public void requestCode(Activity pActivity);

    public void switchAuth2(Activity pActivity);

}
