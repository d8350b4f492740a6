/*
 * Lets a component hand back the list of users currently checked.
 */
package com.dorrivik.yunhetong.interfaces;

import com.dorrivik.yunhetong.bean.base.UmUserBase;

import java.util.List;

public interface GetCheckedUsers {
    List<UmUserBase> getCheckedUsers();
}
