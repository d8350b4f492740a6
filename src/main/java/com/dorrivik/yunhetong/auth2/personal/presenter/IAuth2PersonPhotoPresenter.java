/*
 * Contract for the photo step: receive picked images by request code, submit front and back, and
 * supply the document type and preview URIs.
 */
package com.dorrivik.yunhetong.auth2.personal.presenter;

import android.app.Activity;
import android.content.Intent;

import com.dorrivik.yunhetong.presenter.IBasePresenter;

@Deprecated
public interface IAuth2PersonPhotoPresenter extends IBasePresenter
{

    public void onActivityResult(int requestCode, Intent data);
 
    public void completeAuth(Activity pActivity);

    public int getIdType();

    public String getCardAPre();

    public String getCardBPre();

}
