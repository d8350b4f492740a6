/*
 * Work a company photo screen hands to its presenter: keeping image picks across recreation,
 * handling pick results, checking and submitting, and supplying preview URIs chosen by card type,
 * agent flag and ID type.
 */
package com.dorrivik.yunhetong.auth2.company.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IAuth2CompanyPhotoPresenter {

    void onSaveInstanceState(Bundle outState);

    void reStoreInstanceState(Bundle outState);

    void onActivityResult(int requestCode, Intent data);

    void completeAuth(Activity context);

    int getCardType();

    int getIdType();

    boolean isAgent();

    String getCompanyCardYyyzOrZzjgPre();
    String getTransactorCardAPre();
    String getTransactorCardBPre();
    String getCompanyCardWtPre();
    String getCardAPre();

    String getCardBPre();

}
