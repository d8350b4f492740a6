/*
 * Loads contacts from the local database for a contact-list view, filtered by the last search
 * keyword and the view's choose mode, and hands the list to that view. search stores the keyword
 * and reloads, so the key also applies to later getDbData calls.
 */
package com.dorrivik.yunhetong.linkman.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.linkman.ipresenter.ILinManFragment;
import com.dorrivik.yunhetong.linkman.ipresenter.ILinkManPresenter;

import java.util.List;

public class LinkManPresenter implements ILinkManPresenter {
    ILinManFragment mILinManFragment;
    private String mSearchKey = "";

    public LinkManPresenter(ILinManFragment mIFragment) {
        mILinManFragment = mIFragment;
    }

    @Override
    public void getDbData(String from) {
        // On the search screen nothing is loaded until a keyword exists, so the view keeps what it
        // shows; on other screens an empty key still runs the query.
        boolean isSearch = (mILinManFragment.getMyActivity() instanceof SearchActivity);
        if (isSearch && TextUtils.isEmpty(mSearchKey)) {
            return;
        }
        List<UmUserContacts> list = UmUserContacts.getUmUserContacts(BaseDBBean.getDatabaseHelper(), mSearchKey, UserManager.getUserId(), mILinManFragment.isChooseModle());
        mILinManFragment.refreshData(list);
    }

    @Override
    public void search(String lxKey) {
        mSearchKey = lxKey;
        getDbData("search");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void reStoreInstanceState(Bundle outState) {

    }
}
