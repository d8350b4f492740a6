/*
 * Lists the current user's sub-accounts. The local database is shown first and the list is then
 * refreshed from the server. The base onCreateView calls loadData, which reads rows from the
 * database. UmSubUser.sync then runs, and its reply under REQUEST_SUBUSER_SYNC is stored by
 * syncHttpOk before loadData reads again. A tap on a row passes that sub-user to the activity
 * through SubUserMangerDetailFragment.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.bean.UmSubUser;

import java.util.List;

import org.json.JSONObject;

public class SubUserListFragment extends SubUserBaseListFragment {

	public static final String TAG = "SubUserListFragment";

	public static final int REQUEST_SUBUSER_DETAIL = 1001;
	public static final int REQUEST_SUBUSER_EDIT = 1002;
	public static final int REQUEST_SUBUSER_SYNC = 1003;

	public static Fragment newInstance() {
		Fragment fragment = new SubUserListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// 先显示本地的子账号, 再从服务器同步 (url_user_subuser_list)
		UmSubUser.sync(getActivity(), this, false, REQUEST_SUBUSER_SYNC);
		return view;
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
		// Only the sync reply is handled; any other request code is ignored.
		if (RequestCode == REQUEST_SUBUSER_SYNC) {
			UmSubUser.syncHttpOk(url, object, status);
			loadData();
		}
	}

	@Override
	public void loadData() {
		List<UmSubUser> list = UmSubUser.getUmSubUser(
				getDatabaseHelper(), UserManager.getUserId());
		// A null result leaves the rows already shown. Passing true makes the rows show contact
		// names.
		if (null != list) {
			setUserList(list, true);
		}
	}

	@Override
	public void onUserItemSelected(AdapterView<?> parent, View view,
			int position, long id, UmSubUser userbase) {
		// Hands the tapped sub-user to the host activity.
		SubUserMangerDetailFragment.notifyActivity(getActivity(), userbase, 1);
	}
}
