/*
 * Keeps the list of people a contract will be sent to, lets the user add and remove them, and
 * sends the contract to all of them in one request. Contacts arrive as sticky UserContactsEvent
 * posts from the picker screen; each one is de-duplicated by e-mail into selectedContacts, which
 * the adapter, send() and onHttpOk all read. setContractParter must be called before the view is
 * built so the title is set, and before sending or handling the reply, both of which read the
 * parter. The bus is joined in onStart and left in onStop.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.ContractMultiSendActivity;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.event.UserContactsEvent;
import com.dorrivik.yunhetong.view.CommonEmptyView;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContractMultiSendReciverListFragment extends MFragment implements
		android.view.View.OnClickListener {
	public static final String TAG ="ContractMultiSendReciverListFragment";
	/**
	 * Id of the action-bar item that opens the receiver picker again.
	 */
	public static final int REQUEST_SEND_MENU_ID = Menu.FIRST;

	/**
	 * Request code passed to the HTTP callback in send() and matched in onHttpOk.
	 */
	public static final int REQUEST_SEND = 1;
	private ListView mListView;
	/**
	 * Stays null until the first contact is added; initContactList creates it lazily.
	 */
	List<UmUserContacts> selectedContacts;
	private Button sendButton;

	private ContractParter mContractParter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters are not applied.
		View ui = inflater.inflate(
				R.layout.ly_contract_multi_send_reciverlist_fragment,
				null);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// Only the send request is handled; a reply that is not a success leaves the screen open
		// with the list unchanged.
		super.onHttpOk(url, object, status, RequestCode);
		switch (RequestCode) {
		case REQUEST_SEND:
			if (JsonUtils.isSuccess(object)) {
				// The receivers are stored locally before the screens close, so they remain
				// available after this fragment is gone.
				UmUserContacts.addAllLinkInToDb(BaseDBBean.getDatabaseHelper(), selectedContacts);
				ToastUtil.showToast("发送成功");
				MyContractActivity.finishMyContractActivity(); 
				// The refresh event carries the parter's old row status and the new one read from
				// the reply, so listeners can move the contract between lists.
				ContractListOutRefreshEvent.publishRefreshEvent(mContractParter.getRowsStatus(),
						ContractParter.getNewRowsStatus(object));
				MActivityManager.removeAndfinishActivity(getActivity());
				
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), Menu.NONE,
				REQUEST_SEND_MENU_ID, Menu.NONE, R.string.sign_manager_add);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case REQUEST_SEND_MENU_ID:

			// Opens the picker; its choice comes back through postContactEvent and onEvent.
			ContractMultiSendActivity.openReciverAdd(getActivity());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void initView() {
		if (mContractParter != null) {
			ActionBarUtil.setTitle(getActivity(), mContractParter.getTitle());
		}
		mListView = mAQuery.id(R.id.reciver).getListView();
		sendButton = mAQuery.id(R.id.send).getButton();
		sendButton.setOnClickListener(this);
		// The empty view with the no-receiver notice shows while the adapter is absent or reports
		// zero rows.
		CommonEmptyView.setCommonEmptyView(getActivity(), mListView, null).setMNoticeAndIcon(
				R.string.tip_em_no_reciver, -1);
		// On a first visit the list is empty, so the picker opens at once instead of showing an
		// empty screen.
		if (selectedContacts == null || selectedContacts.size() == 0) {
			ContractMultiSendActivity.openReciverAdd(getActivity());
		} else {
			initAdapter();
		}
	}

	public void setContractParter(ContractParter mContractParter) {
		this.mContractParter = mContractParter;
	}

	private ContractReciverAdapter adapter;

	/**
	 * A duplicate by e-mail is skipped, but the adapter is still attached and refreshed.
	 */
	private void addContact(UmUserContacts mUmUserContacts) {
		initContactList();
		if (!containsContact(mUmUserContacts)) {
			selectedContacts.add(mUmUserContacts);
		}
		initAdapter();
		adapter.notifyDataSetChanged();
	}

	// A null contact or one without an e-mail counts as already present, so it is never added.
	private boolean containsContact(UmUserContacts mUcontacts) {
		if (mUcontacts != null && mUcontacts.getContactsEmail() != null) {
			for (UmUserContacts mContacts : selectedContacts) {
				if (mContacts != null
						&& mUcontacts.getContactsEmail().equals(
								mContacts.getContactsEmail())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	private void removeContact(UmUserContacts mContacts) {
		initContactList();
		// Matching here uses UmUserContacts.equals, not the e-mail comparison used when adding.
		if (selectedContacts.contains(mContacts)) {
			selectedContacts.remove(mContacts);
		}
		initAdapter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * A new adapter is also made when the list view has none, which is the case after the layout
	 * is inflated again and mListView is a fresh view.
	 */
	private void initAdapter() {
		if (adapter == null || mListView.getAdapter() == null) {
			adapter = new ContractReciverAdapter(getActivity());
			mListView.setAdapter(adapter);
		}
	}

	private void initContactList() {
		if (selectedContacts == null) {
			selectedContacts = new ArrayList<UmUserContacts>();
		}
	}

	@Override
	public void onStart() {
		// Registering before super.onStart lets a sticky contact posted while the picker was in
		// front be delivered as soon as this screen starts again.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	public void setSendButtonVisibility(int visibity) {
		if (sendButton != null) {
			sendButton.setVisibility(visibity);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Sticky delivery means a contact posted while this fragment was stopped still arrives on
	 * registration.
	 */
	@Subscribe(sticky = true)
	public void onEvent(UserContactsEvent event) {
		Lx.d(TAG, "onEvent");
		UmUserContacts mUcontacts = event.contacts;
		addContact(mUcontacts);
		// The sticky copy is removed so the same contact is not delivered again at the next
		// onStart.
		EventBus.getDefault().removeStickyEvent(UserContactsEvent.class);
	}

	public static void postContactEvent(UmUserContacts mUcontacts) {
		// Posted sticky because this fragment is usually stopped, and so not registered, while the
		// picker is showing.
		EventBus.getDefault().postSticky(
				new UserContactsEvent(mUcontacts));
	}

	/**
	 * Inner class that reads the fragment's selectedContacts directly rather than holding its own
	 * copy.
	 */
	public class ContractReciverAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Resolved from the fragment's resources when the adapter is built, so it must be created
		 * while the fragment is attached.
		 */
		private final Drawable defaultAvatar = getResources().getDrawable(
				R.drawable.ic_avatardefalut);

		public ContractReciverAdapter(Context context) {
			mContext = context;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			int count = 0;
			if (selectedContacts != null) {
				count = selectedContacts.size();
			}
			setSendButtonVisibility(count == 0 ? View.GONE : View.VISIBLE);
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Rows take their contact from selectedContacts by position, so getItem and getItemId
			// are not used here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReciverViewHolder holder;
			if (convertView == null) {
				holder = new ReciverViewHolder();
				convertView = inflater.inflate(R.layout.ly_reciver_item,
						null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				holder.optView = (TextView) convertView
						.findViewById(R.id.opt);
				holder.delView = (ImageView) convertView
						.findViewById(R.id.del);
				// Delete icons share the fragment as click listener; onClick tells them from the
				// send button by view id.
				holder.delView.setOnClickListener(ContractMultiSendReciverListFragment.this);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.avatar);

				convertView.setTag(holder);
			} else {
				holder = (ReciverViewHolder) convertView.getTag();
			}
			UmUserContacts data = selectedContacts.get(position);
			// The row's contact is stored on its delete icon so onClick knows which one to remove;
			// this is reset on every bind because recycled rows change contact.
			holder.delView.setTag(data);
			String namezh = data.getContactsName();
			TextBinder.setText(holder.nameView, namezh);
			String avatarUrl = data.getAvatar();
			ImageLoader.loadImage(holder.avatarView, avatarUrl, true,
					defaultAvatar);
			// Types 1, 2 and 3 get a label; any other type sets no text here.
			int opt = data.getExtraOptType();
			switch (opt) {
			case 1:
				TextBinder.setText(holder.optView, "查看");
				break;
			case 2:
				TextBinder.setText(holder.optView, "副本");
				break;
			case 3:
				TextBinder.setText(holder.optView, "签署");
				break;
			default:
				break;
			}

			return convertView;
		}

		private final class ReciverViewHolder {
			TextView nameView;
			ImageView avatarView;
			ImageView delView;
			TextView optView;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.send:
			send();
			break;
		case R.id.del:
			Object obj = v.getTag();
			// The tag is checked because only delete icons carry a contact.
			if (obj instanceof UmUserContacts) {
				removeContact((UmUserContacts) obj);
			}
			break;
		}

	}

	/**
	 * Builds two parallel arrays indexed by list position: with contact A of type 3 and contact B
	 * of type 1, emails is [A's e-mail, B's e-mail] and types is [3, 1]. Nothing is sent when the
	 * list is empty.
	 */
	private void send() {
		String url = UrlBuilder.getUrl(getActivity(),
				R.string.url_contract_send);
		Map<String, Object> params = new HashMap<String, Object>();
		String[] emails = new String[selectedContacts.size()];
		int[] types = new int[selectedContacts.size()];
		int count = selectedContacts.size();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				emails[i] = selectedContacts.get(i).getContactsEmail();
				types[i] = selectedContacts.get(i).getExtraOptType();
			}
			// The contract id is read from the parter, so setContractParter must have been called.
			params.put("cid", mContractParter.getContractId());
			MParamUtil.setList(params, emails, "emails");
			MParamUtil.setList(params, types, "types");
			HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(
					this, REQUEST_SEND, getActivity());
			// The progress dialog is shown while the request runs; the reply reaches onHttpOk with
			// REQUEST_SEND.
			mAQuery.progress(ProgressHelper
					.createProgressDialog(getActivity())).ajax(url, params,
					JSONObject.class, cb);
		}
	}

}
