/*
 * Shows and edits one UmSubUser record in one of two roles chosen by from: a sub user, or a parent
 * user whose link can be confirmed, ignored, unlinked or renamed. setUserBase and setFrom have to
 * be called before the view is created, since initView, the menu and the requests all read
 * userBase and from. Each action posts a form to a URL resource with a progress dialog and an
 * HttpCallback that carries a request code. onHttpOk switches on that code, updates the local
 * database for sub user edits and deletes, and hands the record back through
 * SubUserMangerActivity.dispatchFromTag.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SubUserMangerActivity;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubUserMangerDetailFragment extends MFragment implements View.OnClickListener {
	public static final String TAG = "SubUserMangerDetailFragment";
	/**
	 * Values for from; they pick which fields the form shows, which menu item appears and which
	 * request each action sends.
	 */
	public static final int FROM_SUB_USER = 1;
	public static final int FROM_PARENT_USER = 2;

	/**
	 * Request codes passed to HttpCallback and matched in onHttpOk; each code has its own case
	 * there, with one dispatch back to the activity.
	 */
	public static final int REQUEST_MODIFY_SUB_USER = 1001;
	public static final int REQUEST_DELETE_SUB_USER = 2001;

	public static final int REQUEST_MODIFY_PARENT_USER = 1002;
	public static final int REQUEST_UNLINK_PARENT = 2002;
	public static final int REQUEST_CONFIRM_PARENT = 2003;
	public static final int REQUEST_IGNORE_PARENT = 2004;

	/**
	 * The record on display; the modify and status requests change it in place before they are
	 * sent, so the dispatched object carries the edited values.
	 */
	UmSubUser userBase;

	private EditText usernameEdit;

	/**
	 * FROM_SUB_USER or FROM_PARENT_USER; any other value fills the form from the contact fields
	 * and makes both the sure button and the delete item do nothing.
	 */
	int from;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Lx.d(TAG, "onCreateView");
		// Inflated without a parent; mAQuery is bound to this view so the id lookups in initView
		// resolve inside it.
		View ui = inflater.inflate(R.layout.ly_subuseritem_detail_fragment, null);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	public void initView() {
		// With no record set, nothing is bound and the sure button gets no click listener.
		if (userBase != null) {
			usernameEdit = mAQuery.id(R.id.add_linkman_dialog_username_edit).getEditText();
			// Parent records show the parent's name and email; every other value of from shows the
			// contact name and email.
			if (from == FROM_PARENT_USER) {
				TextBinder.setText(usernameEdit, userBase.getParentUserName());
				TextBinder.setText(mAQuery.id(R.id.add_linkman_dialog_email_edit).getTextView(), userBase.getParentUserEmail());
			} else {
				TextBinder.setText(usernameEdit, userBase.getContactsName());
				TextBinder.setText(mAQuery.id(R.id.add_linkman_dialog_email_edit).getTextView(), userBase.getContactsEmail());
			}

			// a pending link request from a parent user is confirmed with the sure button
			if (from == FROM_PARENT_USER && "1".equals(userBase.getStatus())) {
				mAQuery.id(R.id.add_linkman_dialog_sure).text(getString(R.string.agree)).clicked(this);
			} else {
				mAQuery.id(R.id.add_linkman_dialog_sure).clicked(this);
			}
		}
	}

	/**
	 * Forwards a record to the host's showDetail only when the host is a SubUserMangerActivity
	 * that is not finishing; otherwise the call is dropped.
	 */
	public static void notifyActivity(Activity ac, UmSubUser userbase, int from) {
		if (ac instanceof SubUserMangerActivity && !ac.isFinishing()) {
			((SubUserMangerActivity) ac).showDetail(userbase, from);
		}
	}

	public void setUserBase(UmSubUser userbase) {
		// userbase must not be null here, since toString is called on it for the log line.
		Lx.d(TAG, "setUserBase " + userbase.toString());
		this.userBase = userbase;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
		OptionMenuUtil.clear(menu);

		// A parent record with status "1" gets an ignore item in place of delete; the two ids lead
		// to different branches in onOptionsItemSelected.
		if (from == FROM_PARENT_USER && "1".equals(userBase.getStatus())) {
			ActionBarUtil.add(menu, getActivity(), 0, SubUserMangerFragment.IGNORE_MENU_ID, 0,
					R.string.ignore);
		} else {
			ActionBarUtil.add(menu, getActivity(), 0, SubUserMangerFragment.DEL_MENU_ID, 0,
					R.string.del);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case SubUserMangerFragment.DEL_MENU_ID:
			// Delete removes a sub user, but for a parent record it unlinks from that parent
			// instead.
			if (from == FROM_SUB_USER) {
				deleteSubUser();
			}
			if (from == FROM_PARENT_USER) {
				unlinkParent();
			}
			break;
		case SubUserMangerFragment.IGNORE_MENU_ID:
			// Ignoring sends status "5" through the same confirm-link URL that the sure button
			// uses with "2".
			updateLinkStatus("5", REQUEST_IGNORE_PARENT);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.add_linkman_dialog_sure:
			if (userBase != null) {
				// Confirming sends status "2" and returns at once, so a pending parent is not also
				// renamed by the branches below.
				if (from == FROM_PARENT_USER && "1".equals(userBase.getStatus())) {
					updateLinkStatus("2", REQUEST_CONFIRM_PARENT);
					return;
				}
				if (from == FROM_SUB_USER) {
					modifySubUser();
				}
				if (from == FROM_PARENT_USER) {
					modifyParentUser();
				}
			}
			break;
		}
	}

	/**
	 * Sends only the parent id, put as an Object, unlike modifyParentUser, which turns it into a
	 * String first.
	 */
	private void unlinkParent() {
		String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_unlink_parent);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_UNLINK_PARENT, getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parentUserId", userBase.getParentUserId());
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))//
				.ajax(url, params, JSONObject.class, cb);
	}

	private void modifyParentUser() {
		String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_parentuser_modify);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_MODIFY_PARENT_USER, getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentUserId", String.valueOf(userBase.getParentUserId()));
		// The trimmed name goes both to the server and into userBase, so onHttpOk can dispatch the
		// renamed record without reloading it.
		params.put("parentUserName", usernameEdit.getText().toString().trim());
		userBase.setParentUserName(usernameEdit.getText().toString().trim());
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))//
				.ajax(url, params, JSONObject.class, cb);
	}

	private void modifySubUser() {
		String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_subuser_modify);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_MODIFY_SUB_USER, getActivity());
		Map<String, String> params = new HashMap<String, String>();
		// The sub user is keyed by its contact email; the new name comes from the edit field and
		// is also stored on userBase through setSubUserName.
		params.put("subUserName", usernameEdit.getText().toString().trim());
		params.put("subUserEmail", userBase.getContactsEmail());
		userBase.setSubUserName(usernameEdit.getText().toString().trim());
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))//
				.ajax(url, params, JSONObject.class, cb);
	}

	private void deleteSubUser() {
		String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_subuser_del);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_DELETE_SUB_USER, getActivity());
		Map<String, String> params = new HashMap<String, String>();
		// Only the contact email identifies the sub user to delete.
		params.put("subUserEmail", userBase.getContactsEmail());
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))//
				.ajax(url, params, JSONObject.class, cb);
	}

	/**
	 * Shared by confirm and ignore: status is the value sent to the server and code picks the
	 * onHttpOk branch; userBase gets the new status before the reply arrives.
	 */
	private void updateLinkStatus(String status, int code) {
		String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_confirmlink_parent);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, code, getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parentUserId", userBase.getParentUserId());
		params.put("status", status);
		userBase.setStatus(status);
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))//
				.ajax(url, params, JSONObject.class, cb);
	}

	public void setFrom(int from) {
		this.from = from;
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
		// Replies that JsonUtils does not count as success, or that arrive after the activity is
		// gone or finishing, are dropped, so nothing is dispatched for them.
		if (JsonUtils.isSuccess(object) && getActivity() != null && !getActivity().isFinishing()) {
			switch (RequestCode) {
			case REQUEST_IGNORE_PARENT:
				SubUserMangerActivity.dispatchFromTag(getActivity(), userBase, FROM_PARENT_USER,
						REQUEST_IGNORE_PARENT);
				break;
			case REQUEST_MODIFY_SUB_USER:
				// The local database copy is changed only after the server reported success, then
				// the activity is told.
				if (userBase instanceof UmSubUser) {
					UmSubUser.modify(BaseDBBean.getDatabaseHelper(), userBase);
				}
				SubUserMangerActivity.dispatchFromTag(getActivity(), userBase, FROM_SUB_USER,
						REQUEST_MODIFY_SUB_USER);
				break;
			case REQUEST_UNLINK_PARENT:
				SubUserMangerActivity.dispatchFromTag(getActivity(), userBase, FROM_PARENT_USER,
						REQUEST_UNLINK_PARENT);
				break;
			case REQUEST_DELETE_SUB_USER:
				if (userBase instanceof UmSubUser) {
					// The local row is removed by getmId before the activity is told about the
					// delete.
					UmSubUser.remove(BaseDBBean.getDatabaseHelper(), userBase.getmId());
				}
				SubUserMangerActivity.dispatchFromTag(getActivity(), userBase, FROM_SUB_USER,
						REQUEST_DELETE_SUB_USER);
				break;
			case REQUEST_CONFIRM_PARENT:
				SubUserMangerActivity.dispatchFromTag(getActivity(), userBase, FROM_PARENT_USER,
						REQUEST_CONFIRM_PARENT);
				break;
			case REQUEST_MODIFY_PARENT_USER:
				SubUserMangerActivity.dispatchFromTag(getActivity(), userBase, FROM_PARENT_USER,
						REQUEST_MODIFY_PARENT_USER);
				break;
			}
		}
	}
}
