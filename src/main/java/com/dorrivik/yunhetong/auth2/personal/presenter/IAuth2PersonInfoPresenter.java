/*
 * Contract for presenters that submit personal base info and preload earlier values.
 */
package com.dorrivik.yunhetong.auth2.personal.presenter;

import android.app.Activity;

@Deprecated
public interface IAuth2PersonInfoPresenter
{
    public void submit(Activity pActivity);

    public void requestPre(Activity ac);
}
