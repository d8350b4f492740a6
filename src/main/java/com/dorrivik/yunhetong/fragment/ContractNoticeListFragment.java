/*
 * Loads the notices of one contract with a GET request and shows them in a pull-to-refresh list,
 * marking unread ones with a red dot. The parsed reply replaces noticeList and notifies the
 * adapter, and the adapter lives on when the view is rebuilt, so a returning screen reuses it
 * without reloading. A tap opens the notice detail through NoticeListActivity, the menu item opens
 * the notice settings there, and a long press shows a delete dialog. setContract must be called
 * before the first view is created, because the request URL needs the contract id.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.AlarmNoticeShowAcitivity;
import com.dorrivik.yunhetong.activiy.NoticeListActivity;
import com.dorrivik.yunhetong.bean.contract.Contract;
import com.dorrivik.yunhetong.bean.ContractMsgTask;
import com.dorrivik.yunhetong.dialog.DelOptDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.HttpCallback;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractNoticeListFragment extends MFragment implements
		View.OnLongClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	public static final String TAG = "ContractNoticeListFragment";

	private XListView mListView;
	private NoticeAdapter adapter;
	private List<ContractMsgTask> noticeList;
	public static final int SETTING_MENU_ID = Menu.FIRST;

	Contract contract;
	DelOptDialog optDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Lx.d(TAG, "onCreateView");
		View ui = inflater.inflate(R.layout.ly_contract_noticelist_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		// An existing adapter means the notices were already loaded, for example when coming back
		// from the detail screen, so it is only re-attached.
		if (adapter != null) {
			mListView.setAdapter(adapter);
		} else {
			loadNotices();
		}

		return ui;
	}

	@Override
	public void onAttach(Activity activity) {
		Lx.d(TAG, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		Lx.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Lx.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onDetach() {
		Lx.d(TAG, "onDetach");

		super.onDetach();
	}

	@Override
	public void onDestroy() {
		Lx.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void initView() {

		mListView = (XListView) mAQuery.id(R.id.listview).getView();
		// Only pull-to-refresh is used; onLoadMore does nothing, so loading more stays off.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// The long-click listener is set on the list view itself rather than on its rows.
		mListView.setOnLongClickListener(ContractNoticeListFragment.this);
		ActionBarUtil.setTitle(getActivity(), R.string.ac_t_notice_list);
	}

	private void loadNotices() {
		// The contract id fills the URL template, so contract must be set before this runs.
		String url = UrlBuilder.formatUrl(getActivity(),
				R.string.url_contract_notice, new Object[]{contract.getId()});
		// No request code is given, so onHttpOk handles every reply of this fragment as a notice
		// list.
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(
				this, getActivity());
		cb.method(AQuery.METHOD_GET);
		((AQuery) mAQuery.progress(ProgressHelper
				.createProgressDialog(getActivity()))).ajax(url, JSONObject.class, cb);
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// On success the list is shown, the refresh time updated, the reply passed to
		// ContractMsgTask.syncHttpOk and the alarm notices refreshed for the current user;
		// otherwise the reply goes to onHttpError with an empty message and code 0.
		if (JsonUtils.isSuccess(object)) {
			JSONArray array = JsonUtils.getArray(object);
			List<ContractMsgTask> list = ContractMsgTask
					.jsonToList(array);
			setNoticeList(list);
			mListView.setRefreshTime(MTimeUtil.getRefreshTime(status));
			ContractMsgTask.syncHttpOk(url, object, status);
			AlarmNoticeShowAcitivity.refreshNotices(getActivity(),UserManager.getUserId());
		} else {
			onHttpError(url,"",status, 0);
		}
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
		super.onHttpComplete(url, status, RequestCode);
		// The pull-to-refresh header is stopped on completion, not only on success, so it does not
		// stay spinning after a failure.
		mListView.stopRefresh();
	}

	/**
	 * The adapter is created once and attached the first time a list arrives; later lists only
	 * notify it.
	 */
	private void setNoticeList(List<ContractMsgTask> noticeList) {
		this.noticeList = noticeList;
		if (this.noticeList != null) {
			if (adapter == null) {
				adapter = new NoticeAdapter(getActivity());
				mListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		loadNotices();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// XListView puts a header row at position 0, so positions are shifted by one: position 1
		// opens noticeList index 0, and the header and any position past the list are ignored.
		if (noticeList != null && position >= 1 && position <= noticeList.size()) {
			if (getActivity() instanceof NoticeListActivity) {
				((NoticeListActivity) getActivity())
						.showNoticeDetail(noticeList.get(position-1));
			}
		}
	}

	private class NoticeAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public NoticeAdapter(Context context) {
			mContext = context;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			int count = 10;
			if (noticeList != null) {
				count = noticeList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoticeViewHolder holder;
			if (convertView == null) {
				holder = new NoticeViewHolder();
				convertView = inflater.inflate(R.layout.ly_contract_notice_item,
						null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.notice_title);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.notice_time);
				holder.redPointView = (ImageView) convertView
						.findViewById(R.id.red_point);
				convertView.setTag(holder);
			} else {
				holder = (NoticeViewHolder) convertView.getTag();
			}
			ContractMsgTask data = noticeList.get(position);
			holder.titleView.setText(data.getMsgTitle());
			holder.timeView.setText(data.getMsgPushTimeStr());
			// Status 1 hides the red dot and any other status shows it; INVISIBLE keeps the dot's
			// space so the row layout does not shift.
			if (data.getMsgStatus().byteValue()==1) {
				holder.redPointView.setVisibility(View.INVISIBLE);
			}else {
				holder.redPointView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private final class NoticeViewHolder {
			TextView titleView;
			TextView timeView;
			ImageView redPointView;
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), Menu.NONE, SETTING_MENU_ID,
				Menu.NONE, R.string.contract_notice_setting);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case SETTING_MENU_ID:
			Activity ac = getActivity();
			// Settings open only inside a NoticeListActivity that is not finishing; the item is
			// reported as handled either way.
			if (ac instanceof NoticeListActivity) {
				if (!ac.isFinishing()) {
					((NoticeListActivity) ac).showNoticeSetting(contract);
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Lx.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public DelOptDialog getOptDialog(){
		// The dialog is created once on first use and reused.
		if (optDialog==null) {
			optDialog= new DelOptDialog(getActivity());
		}
		return optDialog;
	}

	@Override
	public boolean onLongClick(View v) {
		DelOptDialog mDelOptDialog = getOptDialog();
		// A second long press while the dialog is showing does not show it again.
		if (!mDelOptDialog.isShowing()) {
			mDelOptDialog.show();
		}
		// Returning false leaves the long click unconsumed, so other handlers still receive it.
		return false;
	}
}
