/*
 * Fetches users from the all-parent-user endpoint and shows them in the shared sub-user list of
 * the base class. loadData sends a request tagged REQUEST_PARENT_USERS while a progress dialog
 * shows. onHttpOk turns a successful reply's array into UmSubUser items and hands them to
 * setUserList. Picking a row passes that user to SubUserMangerDetailFragment.notifyActivity.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.HttpCallback;

import java.util.List;

import org.json.JSONObject;

public class ParentUserListFragment extends SubUserBaseListFragment {

	public static final String TAG = "ParentUserListFragment";

	/**
	 * Tags the request so onHttpOk can tell this reply apart.
	 */
	public static final int REQUEST_PARENT_USERS = 2001;

	@Override
	public void loadData() {
		String url = UrlBuilder.build(getActivity(), R.string.url_user_allparentuser_include_notapply);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
				REQUEST_PARENT_USERS, getActivity());
		
		cb.method(1);
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, JSONObject.class,cb);
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// Replies that are not successful return here without reaching the base class's onHttpOk.
		// Successful replies with any request code are forwarded to it after the switch.
		if (JsonUtils.isSuccess(object)) {
			List<UmSubUser> causes = null;
			switch (RequestCode) {
			case REQUEST_PARENT_USERS:
				causes = UmSubUser.jsonToList(JsonUtils.getArray(object));
				setUserList(causes, false);
				break;
			}
			super.onHttpOk(url, object, status, RequestCode);
		}
	}
	
	/**
	 * Creates the fragment with no arguments bundle.
	 */
	public static Fragment newInstance() {
		ParentUserListFragment f = new ParentUserListFragment();
		return f;
	}

	@Override
	public void onUserItemSelected(AdapterView<?> parent, View view,int position, 
			long id,UmSubUser userbase) {
		SubUserMangerDetailFragment.notifyActivity(getActivity(), userbase, 2);
	}
}
