/*
 * Presenter contract for the contact list: load contacts from the database, and search them by a
 * keyword.
 */
package com.dorrivik.yunhetong.linkman.ipresenter;

import com.dorrivik.yunhetong.presenter.IBasePresenter;

public interface ILinkManPresenter extends IBasePresenter {
    void getDbData(String from);

    void search(String lxKey);
}
