/*
 * Feeds the shared user chooser with the current user's contacts and a notice line. getUserList
 * reads UmUserContacts from the local database for UserManager.getUserId(). bindNoticeView shows a
 * fixed text saying that authorization cannot be given to unregistered users.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.fragment.base.ChooseUserBaseFragment;

import java.util.List;

/**
 * 选择联系人
 */
public class ChooseLinkManFragment extends ChooseUserBaseFragment {

    public static Fragment newInstance() {
        ChooseLinkManFragment fragment = new ChooseLinkManFragment();
        return fragment;
    }

    @Override
    public List<? extends UmUserBase> getUserList() {
        List<UmUserContacts> umUserContracts = UmUserContacts.getUmUserContacts(getDatabaseHelper(),
                null, UserManager.getUserId(), true);
        return umUserContracts;
    }

    @Override
    public void bindNoticeView(TextView notice) {
        // A missing notice view is ignored instead of being written to.
        if (notice == null) {
            return;
        }
        notice.setText("不能授权给未注册用户");
        notice.setVisibility(View.VISIBLE);
    }
}
