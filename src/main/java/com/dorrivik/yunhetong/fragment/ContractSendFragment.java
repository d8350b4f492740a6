/*
 * Lets the user send a contract to email recipients. Recipients are entered in AddressItemView
 * rows inside addressListLayout, each followed by a one-pixel separator line, and the add button
 * appends another row. A row can open AddressDialog, filled once from the current user's stored
 * contacts; picking a contact puts that email into the dialog's email field. The send menu item
 * checks that rows exist and none is blank, then builds a parameter map with the email list, the
 * message and the contract id. onHttpOk handles a successful SEND_REQUEST_CODE reply by closing
 * the contract screens and publishing a list refresh. setContractParter must be called before
 * onCreateView, because initView reads the contract title.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.dialog.AddressDialog;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.view.AddressItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@Deprecated
public class ContractSendFragment extends MFragment implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "SendContractFragment";

	private TextView contractTitleView;

	public EditText messageEdit;

	/**
	 * Holds item rows and separator lines in turn, so any walk over its children keeps only
	 * AddressItemView instances.
	 */
	LinearLayout addressListLayout;

	ContractParter contractParter;

	private static final int SEND_REQUEST_CODE = 1;

	/**
	 * Created on first use in showAddressDialog, reused after that, and dropped in onDestroy.
	 */
	public AddressDialog addressDialog;

	public static final int SEND_MENU_ID = 1;

	public static final String CONTRACT_ID_KEY = "";
	public static final String EMAILS_KEY = "emails";
	public static final String MSG_KEY = "msg";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View ui = inflater.inflate(R.layout.ly_sendcontract_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);

		initView();
		return ui;
	}

	public void initView() {
		addressListLayout = (LinearLayout) mAQuery.id(R.id.send_address_list_ly).getView();
		// Starts the screen with one empty recipient row.
		addItem();
		
		mAQuery.id(R.id.send_address_additem).clicked(this);

		messageEdit = mAQuery.id(R.id.liuyan).getEditText();

		contractTitleView = mAQuery.id(R.id.sendercontract_contract_title).getTextView();
		// Throws if setContractParter has not been called before the view is created.
		contractTitleView.setText(contractParter.getTitle());
	}

	public void addItem() {
		// Bumps the row counter before the row is added; in this file the counter is only logged.
		updateItemCount(true);
		AddressItemView item = createAddressItemView();
		addressListLayout.addView(item, createItemLayoutParams());
		View line = createSeparatorLine();
		// Gives the row a reference to the separator that follows it.
		item.setLine(line);

		addressListLayout.addView(line, createSeparatorLayoutParams());

		// Moves focus to the new row so the user can type at once.
		item.getFocse();
	}

	private AddressItemView createAddressItemView() {
		AddressItemView view = AddressItemView.create(getActivity());
		view.setmSupperFragment(this);
		return view;
	}

	private View createSeparatorLine() {
		View line = new View(getActivity());
		line.setBackgroundColor(getResources().getColor(R.color.common_app_bg));
		return line;
	}

	private LinearLayout.LayoutParams createSeparatorLayoutParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		return lp;
	}

	private LinearLayout.LayoutParams createItemLayoutParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return lp;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), Menu.NONE,
				SEND_MENU_ID, Menu.NONE, R.string.send);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case SEND_MENU_ID:
			send();
			break;
		}
		// The superclass is called even after send(), so its result is what gets returned.
		return super.onOptionsItemSelected(item);
	}

	private void send() {
		// The empty check runs first, which makes addressListLayout non-null for hasEmptyEmail.
		// Each row adds two children, so two rows give a child count of 4, and 0 means no rows.
		if (isAddressListEmpty()) {
			ToastUtil.showToast("未指定收件人");
		} else if (hasEmptyEmail()) {
			ToastUtil.showToast("收件人不能为空");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			// collectEmails cannot return null here, because the layout has children. Its email
			// list is handed on as a raw List.
			MParamUtil.setList(params, (List) collectEmails().get(EMAILS_KEY), EMAILS_KEY);
			params.put(MSG_KEY, messageEdit.getText().toString());
			params.put(CONTRACT_ID_KEY, contractParter.getContractId());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_address_additem: {
			addItem();
		}
		}
	}

	public void showAddressDialog(AddressItemView itemView) {
		if (addressDialog == null) {
			addressDialog = new AddressDialog(getActivity());
			// Contacts are read only when the dialog is first created, for the current user's id.
			DatabaseHelper dbHelper = BaseDBBean
					.getDatabaseHelper();
			if (dbHelper == null) {
				return;
			}
			contacts = UmUserContacts.getUmUserContacts(dbHelper, null,
					UserManager.getUserId(), true);
			Lx.d(
					TAG,
					"mlist"
							+ (contacts != null ? contacts.size() : 0 + ""));
			addressDialog.setData(contacts);
			addressDialog.setOnItemClickListener(this);
		}
		if (!addressDialog.isShowing()) {
			// Anchors the dialog to the row that opened it, each time it is shown.
			addressDialog.setAnchorView(itemView);
			addressDialog.show();
			// Sizes the window after show(): full width and half the screen height, for example
			// 960 px on a 1920 px screen.
			addressDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
					MScreenUtils.getScreenHeight(getActivity()) / 2);
		}
	}

	public AtomicInteger itemCount = new AtomicInteger(0);
	List<UmUserContacts> contacts;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (addressDialog != null) {
			// Clears the anchor so the dialog no longer references a row view.
			addressDialog.setAnchorView(null);
			addressDialog = null;
		}
		itemCount = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (contacts != null && addressDialog != null) {
			// Accepts only positions inside the contacts list, for example 0 to 2 when there are 3
			// contacts. The picked email goes into the dialog's email field, not straight into a
			// row.
			if (contacts.size() - 1 >= position) {
				addressDialog.cancel();
				addressDialog.getEmailField().setFiled(
						contacts.get(position).getContactsEmail());
			}
		}

	}

	public void updateItemCount(boolean isAdd) {
		// Logs the counter's new value, which incrementAndGet and decrementAndGet both return.
		Lx.d(TAG, "addOrDelItemCount"
				+ (isAdd ? itemCount.incrementAndGet() : itemCount
						.decrementAndGet()));
	}

	public Map<String, List<String>> collectEmails() {
		// Returns null when the layout is null or empty. Otherwise it returns a map with a single
		// EMAILS_KEY entry that lists each row's email in row order, skipping separators and
		// keeping blank entries.
		Map<String, List<String>> params = null;
		if (addressListLayout != null) {
			int count = addressListLayout.getChildCount();
			if (0 == count) {
				return null;
			}
			params = new HashMap<String, List<String>>();
			List<String> email = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				View v = addressListLayout.getChildAt(i);
				if (v instanceof AddressItemView) {
					AddressItemView addressItem = (AddressItemView) v;
					email.add(addressItem.getEmail());
				}
			}
			params.put(EMAILS_KEY, email);
		}
		return params;
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int requestCode) {
		super.onHttpOk(url, object, status, requestCode);
		switch (requestCode) {
		case SEND_REQUEST_CODE:
			// On success, closes MyContractActivity, publishes a list refresh with null filters,
			// then finishes the host activity.
			if (JsonUtils.isSuccess(object)) {
				ToastUtil.showToast("");
				MyContractActivity.finishMyContractActivity();
				ContractListOutRefreshEvent.publishRefreshEvent((com.dorrivik.yunhetong.enums.ContractRowStatus) null, null);
				MActivityManager.removeAndfinishActivity(getActivity());
			} else {
				// A reply that fails carries the server's message to onHttpError.
				onHttpError(url, JsonUtils.getMessage(object), status, requestCode);
			}
		}
	}

	@Override
	public void onHttpError(String url, String msg, AjaxStatus status,
			int requestCode) {
		super.onHttpError(url, msg, status, requestCode);
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int requestCode) {
		super.onHttpComplete(url, status, requestCode);
	}

	private boolean isAddressListEmpty() {
		return addressListLayout == null || addressListLayout.getChildCount() == 0;
	}

	private boolean hasEmptyEmail() {
		// Needs a non-null layout; send() checks this first through isAddressListEmpty.
		int count = addressListLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = addressListLayout.getChildAt(i);
			if (v instanceof AddressItemView) {
				AddressItemView addressItem = (AddressItemView) v;
				String email = addressItem.getEmail();
				if (TextUtils.isEmpty(email)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setContractParter(ContractParter contractParter) {
		this.contractParter = contractParter;
	}

}
