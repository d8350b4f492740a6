/*
 * Lists contract messages in a pull-to-refresh, load-more list, always reading rows from the local
 * database while ContractMessages.sync fills that database from the server. A refresh syncs from
 * offset 0 with request code 1, and load-more syncs from the current row count with code 2.
 * onHttpOk stores the rows, records the total, and then reloads from the database, replacing the
 * list for code 1 and appending for any other code. Typing in the search box is debounced for two
 * seconds through a Handler before the title filter is applied. The menu marks every message read
 * locally and on the server; tapping a row marks it read and asks MyMsgActivity to show it.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.view.custom.SerchBoxView;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyMsgActivity;
import com.dorrivik.yunhetong.adapter.MessageAdapter;
import com.dorrivik.yunhetong.bean.ContractMessages;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.fragment.base.BaseFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * 消息列表
 * 
 */
public class MsgListFragment extends BaseFragment implements TextWatcher,
		AdapterView.OnItemClickListener, CommonEmptyView.EmptyViewOnClickLister, XListView.IXListViewListener {

	private static final String TAG = "MsgListFragment";

	private SerchBoxView searchBox;
	private XListView mListView;
	CommonEmptyView emptyView;

	private List<ContractMessages> messages;
	private MessageAdapter messageAdapter;

	/**
	 * A total of -1 means unknown, and onLoadMore still allows a fetch in that case.
	 */
	private Page paging = new Page();

	/**
	 * Passed as the request code to loadMessages, where any value other than 2 replaces the list
	 * instead of appending.
	 */
	private static final int DEFAULT_PAGE = 1;

	private String searchTitle = "";
	
	/**
	 * Tags the mark-all-read POST request.
	 */
	private static final int READ_REQUEST_CODE = 1005;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Lx.d(TAG, "onCreateOptionsMenu");
		SubMenu sub = ActionBarUtil.addSubMenu(menu, getActivity(),
				R.string.contract_menu_id);

		sub.setIcon(R.drawable.more_icon_bg_sl);
		// Id 1 is the one onOptionsItemSelected handles as mark all read.
		sub.add(Menu.NONE, 1, Menu.NONE, R.string.all_mark_read_menu_id);
		MenuItem subItem = sub.getItem();
		subItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Lx.d(TAG, "onOptionsItemSelected");
		boolean result = true;
		switch (item.getItemId()) {

		case 1:

			// Marks messages read in the local database first, so the reload just below already
			// shows them as read before the server request is sent.
			ContractMessages.readAll(BaseDBBean
					.getDatabaseHelper());

			ToastUtil.showToast("标记已读完成");

			loadMessages(DEFAULT_PAGE);
			
			markAllRead();
			
			break;

		default:
			// Other items go to the base class, and its result is returned.
			result = super.onOptionsItemSelected(item);

		}

		return result;
	}
	
	private void markAllRead(){
		
		String url = UrlBuilder.buildFragmentUrl(this, R.string.url_contract_message_read);

		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(null, READ_REQUEST_CODE,
				getActivity());
		cb.method(Constants.METHOD_POST);

		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url,
				JSONObject.class, cb);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Lx.d(TAG, "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View ui = inflater.inflate(R.layout.ly_contractmsg_fragment, container,
				false);

		mAQuery = new AjaxQuery(getActivity(), ui);

		initView();

		// When the view is recreated, the existing adapter is reattached and nothing is reloaded;
		// on the first creation the paging is reset, database rows are shown right away, and a
		// sync is started.
		if (messageAdapter != null) {
			Lx.d(TAG, "setAdapter");
			mListView.setAdapter(messageAdapter);
		} else {
			paging.setTotal(-1);
			paging.setPage(1);
			loadMessages(DEFAULT_PAGE);
			onRefresh();
		}

		return ui;
	}

	/**
	 * Every message reloads the first page with the current searchTitle; the message's what value
	 * is used only to cancel a pending reload.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Lx.d(TAG, "handleMessage" + msg.what);
			Lx.d(TAG, "handleMessage getData");

			loadMessages(DEFAULT_PAGE);
			super.handleMessage(msg);
		}
	};

	@Override
	public void initView() {

		mListView = (XListView) mAQuery.id(R.id.pull_listview).getView();

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		emptyView = CommonEmptyView.setCommonEmptyView(getActivity(), mListView, this);

		searchBox = (SerchBoxView) mAQuery.id(R.id.serchbox).getView();
		searchBox.addTextChangedListener(this);
		ActionBarUtil.setTitle(this.getActivity(), R.string.ac_t_msg_list);
	}

	public void loadMessages(int requestCode) {
		
		// Only request code 2 offsets the query, by the number of rows already shown; for example,
		// 20 rows shown with a page size of 10 reads rows 20 to 29 for appending.
		int offset = 0;
		if(requestCode == 2){
			if(messages != null){
				offset = messages.size();
			}else{
				offset = 0;
			}
		}
		//从本地加载
		List<ContractMessages> dbData = ContractMessages.getContractMessages(getDatabaseHelper(), offset, paging.getPageSize(), searchTitle);
		applyMessages(dbData, requestCode);
	}

	private void applyMessages(List<ContractMessages> list, int requestCode) {

		// Appends only when both lists exist; otherwise the new list replaces the old one, and a
		// null list clears it.
		if(requestCode==2 && messages != null && list != null){
			messages.addAll(list);
		}else{
			messages = list;
		}

		if (messages != null) {
			// A fresh adapter is made when none exists or when a recreated list view has lost it.
			if (messageAdapter == null || mListView.getAdapter() == null) {
				messageAdapter = new MessageAdapter(getActivity());
				mListView.setAdapter(messageAdapter);
			}

			// The first visible position is captured before setData so that an append can restore
			// the scroll position.
			int firstSelect = mListView.getFirstVisiblePosition();

			messageAdapter.setData(messages);
			
			if(2 == requestCode && firstSelect >= 0){
				mListView.setSelection(firstSelect);
			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Lx.d(TAG, "beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Lx.d(TAG, "onTextChanged");
	}

	/**
	 * Id of the pending debounced search message; it is bumped on each new search text.
	 */
	private int what = 1;

	@Override
	public void afterTextChanged(Editable s) {
		Lx.d(TAG, "afterTextChanged");
		// Ignores callbacks where the text has not actually changed.
		if (searchTitle == null || !searchTitle.equals(s.toString())) {
			searchTitle = s.toString();
			
			Lx.d(TAG, "afterTextChanged" + what + " mCurrentTitle "
					+ searchTitle);

			// Removes the pending message before bumping the id and posting again; for example,
			// typing "a" then "ab" within 2 seconds removes message 2 and posts 3, so only one
			// reload runs, two seconds after the last change.
			cancelPendingSearch();
			// 延迟2秒发送
			what++;
			mHandler.sendEmptyMessageDelayed(what, 2000);
		}
	}

	private void cancelPendingSearch() {
		if (mHandler != null) {
			mHandler.removeMessages(what);
		}
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and syncs 10 rows from offset 0, in the same argument layout as
		// onLoadMore, passing 1 as the code that onHttpOk treats as a replace.
		paging.setPage(1);
		ContractMessages.sync(getActivity(), this, true, 0, 10, 1);
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		super.onHttpOk(url, object, status, RequestCode);
		
		// Only successful responses that carry a rows array update the list.
		if (JsonUtils.isSuccess(object) && object.optJSONArray("rows") != null) {

			mListView.setRefreshTime(MTimeUtil.getRefreshTime(status));
			// 同步返回数据加载合同
			ContractMessages.syncHttpOk(url, object, status);
			// The total falls back to -1 (unknown) when the response has none.
			paging.setTotal(object.optInt("total", -1));
			
			if(RequestCode==1){
				loadMessages(DEFAULT_PAGE);
			}else{
				loadMessages(2);
			}
		
		}
	}

	private AtomicBoolean isLoading = new AtomicBoolean(false);

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
		super.onHttpComplete(url, status, RequestCode);
		// Runs after success or failure alike, so the list indicators always stop.
		stopListLoading();
	}

	@Override
	public void onLoadMore() {

		// Fetches when more pages remain or when the total is still unknown.
		if (paging.hasMore() || paging.getTotal() == -1) {
            paging.nextPage();
			Lx.d(TAG, "onLoadMore getData" + paging.getPage());

			// Uses the current row count as the server offset, and code 2 so the result is
			// appended.
			ContractMessages.sync(getActivity(), this, true,messages !=null ?messages.size():0,paging.getPageSize(),2);

			// The load indicator stops as soon as the sync is issued, before its response arrives.
			stopListLoading();
		} else {
			ToastUtil.showToast("已经到底");
			// Posts the stop to the view's queue so it runs after the current callback returns.
			stopListRefreshLater();
		}
	}

	/**
	 * 延迟停止列表的刷新和加载
	 */
	public void stopListRefreshLater() {

		if (mListView != null) {
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
			});

		}
	}

	private void stopListLoading() {
		isLoading.set(false);
		if (mListView != null) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
		}
	}

	@Override
	public void onEmptyViewClick(View v) {
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (isAdded()) {

			Activity ac = this.getActivity();
			
			// Subtracts one for the pull-to-refresh header that XListView keeps at position 0.
			Object itemObj = messageAdapter.getItem((position-1));
			
		    if(itemObj !=null){
		    	ContractMessages contractMsg =(ContractMessages)itemObj;
		    	
		    	// The local read flag is set before the detail is shown.
		    	ContractMessages.read(BaseDBBean.getDatabaseHelper(),contractMsg);
		    	
		        // The detail opens only when the host is MyMsgActivity; in any other host the tap
		        // only marks the message read.
		        if (ac instanceof MyMsgActivity) {
					((MyMsgActivity) ac).showMessageDetail(contractMsg, true);
				}
		    }
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

}
