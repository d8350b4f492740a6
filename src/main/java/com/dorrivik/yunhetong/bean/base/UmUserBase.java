/*
 * Abstract user model over MIdBase whose subclasses supply contact email, name, spelling, avatar
 * and user id, with equality decided by the contact email when there is one.
 */
package com.dorrivik.yunhetong.bean.base;

import com.dorrivik.yunhetong.bean.MIdBase;

import java.io.Serializable;

/**
 * 用户<br>
 */
public abstract class UmUserBase extends MIdBase implements Serializable {
    /**
     * 方法：获取手机号（用户帐户名）
     */
    public abstract String getContactsEmail();

    /**
     * 方法：获取昵称
     */
    public abstract String getContactsName();

    /**
     * 方法：获取备注名称的汉字拼音（全拼）
     */
    public abstract String getAllSpell();

    /**
     * 方法：获取头像
     */
    public abstract String getAvatar();

    /**
     * 方法：获取替补头像
     */
    public String getAvatar2() {
        // Subclasses with no fallback avatar inherit this null.
        return null;
    }

    /**
     * 方法：获取用户ID
     */
    public abstract long getUserId();

    @Override
    public boolean equals(Object o) {
        if (o instanceof UmUserBase) {
            // Two users with the same non-null contact email are equal even if every other field
            // differs; with a null email only the same instance matches.
            return getContactsEmail() != null ?
                    getContactsEmail().equals(((UmUserBase) o).getContactsEmail()) : this == o;
        }
        return this == o;
    }
}
