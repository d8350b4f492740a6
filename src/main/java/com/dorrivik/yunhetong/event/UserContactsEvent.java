/*
 * Event carrying one chosen contact, to be added to the recipient list.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.bean.UmUserContacts;

/**
 * 选中的联系人, 加入接收人列表.
 */
public class UserContactsEvent {
    public UmUserContacts contacts;

    public UserContactsEvent(UmUserContacts contacts) {
        this.contacts = contacts;
    }
}
