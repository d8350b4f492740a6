/*
 * Contract a contact-list view offers its presenter: a sink for loaded contacts, the choose-mode
 * flag and its host activity.
 */
package com.dorrivik.yunhetong.linkman.ipresenter;

import android.app.Activity;

import com.dorrivik.yunhetong.bean.UmUserContacts;

import java.util.List;

public interface ILinManFragment {
    void refreshData(List<UmUserContacts> list);

    boolean isChooseModle();

    Activity getMyActivity();

}
