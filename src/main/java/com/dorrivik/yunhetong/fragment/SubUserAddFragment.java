/*
 * Form that asks the server to bind a sub-account from a name and an email. The user can type both
 * fields, or pick a contact in LinkManActivity, whose result fills both fields through
 * onActivityResult. Submit posts the two fields with a progress dialog. Only a success response
 * shows a toast and leaves the form with a back press.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.LinkManActivity;
import com.dorrivik.yunhetong.activiy.SubUserMangerActivity;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.util.TextBinder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubUserAddFragment extends MFragment implements
		View.OnClickListener {

	public static final String TAG = "SubUserAddFragment";

	public static final int REQUEST_ADD_SUBUSER = 1001;
	public static final int REQUEST_PICK_LINKMAN = 10;

	private EditText usernameEdit;
	private EditText emailEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root LayoutParams are not built against the
		// container.
		View view = inflater.inflate(R.layout.ly_subuser_add_fragment, null);
		mAQuery = new AjaxQuery(getActivity(), view);
		initView();
		return view;
	}

	@Override
	public void initView() {
		ActionBarUtil.setTitle(getActivity(), R.string.ac_t_subuser_add);
		usernameEdit = mAQuery.id(R.id.subuser_add_username_edit).getEditText();
		emailEdit = mAQuery.id(R.id.subuser_add_email_edit).getEditText();
		mAQuery.id(R.id.subuser_add_submit).clicked(this);
		mAQuery.id(R.id.ly_subuser_add_linkman).clicked(this);
	}

	/**
	 * Does nothing unless the activity is a SubUserMangerActivity that is not finishing; that
	 * activity then shows this form.
	 */
	public static void start(Activity ac) {
		if (ac instanceof SubUserMangerActivity) {
			if (!ac.isFinishing()) {
				((SubUserMangerActivity) ac).showAddUser();
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared before the base call, so this form shows no option items.
		OptionMenuUtil.clear(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Option menu handling for this fragment is turned on here, once the activity exists.
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subuser_add_submit:
			submitSubUser();
			break;
		case R.id.ly_subuser_add_linkman:
			LinkManActivity.startChoose(this, REQUEST_PICK_LINKMAN);
			break;
		default:
			break;
		}
	}

	/**
	 * Both fields are sent exactly as typed, including empty strings. The reply is handled in
	 * onHttpOk as REQUEST_ADD_SUBUSER.
	 */
	private void submitSubUser() {
		String username = usernameEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String url = LxUrlUtil.getUrl(getActivity(),
				R.string.url_user_subuser_add);
		Map<String, String> params = new HashMap<String, String>();
		params.put("subUserName", username);
		params.put("subUserEmail", email);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(
				this, REQUEST_ADD_SUBUSER, getActivity());

		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
				.ajax(url, params, JSONObject.class, cb);

	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int requestCode) {
		// A response without the success flag returns quietly, so the form stays open with its
		// input and no message is shown.
		if (!JsonUtils.isOk(object)) {
			return;
		}
		switch (requestCode) {
		case REQUEST_ADD_SUBUSER:
			ToastUtil.showToast("绑定子账号请求已发出");
			// Going back closes the form once the toast confirms the request was sent.
			getActivity().onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选中的联系人填入表单
		if (requestCode == REQUEST_PICK_LINKMAN && resultCode == LinkManActivity.RESULT_CODE_CHOOSE && data != null) {
			// The chosen extra is cast to UmUserContacts, so LinkManActivity must put that type
			// under CHOOSE_RESULT_KEY.
			fillContactInfo((UmUserContacts) data.getSerializableExtra(LinkManActivity.CHOOSE_RESULT_KEY));
		}
	}

	/**
	 * Overwrites anything the user has already typed in both fields.
	 */
	private void fillContactInfo(UmUserContacts contact) {
		TextBinder
				.setText(usernameEdit, contact.getContactsName());
		TextBinder
				.setText(emailEdit, contact.getContactsEmail());
	}
}
