package com.dorrivik.yunhetong.bean;

import com.dorrivik.yunhetong.bean.base.UmUserBase;

public class BaseUmUserBase extends UmUserBase {
    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getContactsName() {
        return null;
    }

    @Override
    public String getContactsEmail() {
        return null;
    }

    @Override
    public String getAllSpell() {
        return null;
    }
}
