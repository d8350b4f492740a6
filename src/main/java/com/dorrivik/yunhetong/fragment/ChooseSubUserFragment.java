/*
 * Feeds the shared user chooser with the current user's sub-users, read through
 * UmSubUser.getUmSubUser from the local database for UserManager.getUserId(). bindNoticeView is
 * empty, so this chooser sets no notice text and leaves the notice view untouched.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.fragment.base.ChooseUserBaseFragment;

import java.util.List;

public class ChooseSubUserFragment extends ChooseUserBaseFragment {
    public static Fragment newInstance() {
        ChooseUserBaseFragment fragment = new ChooseSubUserFragment();
        return fragment;
    }

    @Override
    public List<? extends UmUserBase> getUserList() {
        List<UmSubUser> subUsers = UmSubUser.getUmSubUser(getDatabaseHelper(),
                UserManager.getUserId());
        return subUsers;
        
    }

    @Override
    public void bindNoticeView(TextView notice) {

    }
}
