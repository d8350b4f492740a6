package com.dorrivik.yunhetong.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.bean.UmSubUser;

import java.util.List;

/**
 * Lists the current user's sub-users as read from the local database.
 */
public class SubUserListFragment extends SubUserBaseListFragment {

	public static final String TAG = "SubUserListFragment";

	public static final int REQUEST_SUBUSER_DETAIL = 1001;
	public static final int REQUEST_SUBUSER_EDIT = 1002;

	public static Fragment newInstance() {
		Fragment fragment = new SubUserListFragment();
		return fragment;
	}

	@Override
	public void loadData() {
		List<UmSubUser> list = UmSubUser.getUmSubUser(
				getDatabaseHelper(), UserManager.getUserId());
		// A null result leaves the list as it was; rows show contact names because subListMode is
		// true.
		if (null != list) {
			setUserList(list, true);
		}
	}

	@Override
	public void onUserItemSelected(AdapterView<?> parent, View view,
			int position, long id, UmSubUser userbase) {
		SubUserMangerDetailFragment.start(getActivity(), userbase, 1);
	}
}
