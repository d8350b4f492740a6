/*
 * Shows the signed-in user's contacts from the local database in an indexable, fast-scrolling
 * list, filtered by a search key and by choose mode. onCreateView creates the query helper, sets
 * up the action bar and list, then does the first load. The list is reloaded when a sync finishes,
 * when the search key changes, and when an HTTP result tagged with SEARCH_REQUEST_CODE succeeds.
 * Tapping a row returns that contact to the caller in choose mode and otherwise opens its detail.
 * setChooseMode must be called before onCreateView, because the first load and the options menu
 * both read chooseMode.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.LinkManActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.ContactAdapter;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.fragment.base.BaseFragment;
import com.dorrivik.yunhetong.listener.OnSearchListener;
import com.dorrivik.yunhetong.view.CommonEmptyView;
import com.woozzu.android.widget.IndexableListView;

import java.util.List;

import org.json.JSONObject;

public class LinkManFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, UmSubUser.SyncCallBack, OnSearchListener {

	public static final String TAG = "LinkManFragment";

	/**
	 * Item id matched in onOptionsItemSelected to open the add-contact screen; the item is only
	 * added when choose mode is off.
	 */
	public static final int ADD_MENU_ID = 1;

	/*
	 * 发起搜索请求码
	 */
	public static final int SEARCH_REQUEST_CODE = 4;

	/**
	 * The list last applied to the adapter; each successful load replaces it wholesale.
	 */
	private List<UmUserContacts> contacts;
	private ContactAdapter contactAdapter;

	/**
	 * When true, a row tap hands the contact back to the caller and the add action is hidden; the
	 * flag is also passed to the database query.
	 */
	private boolean chooseMode;

	public UmUserBase userBase;

	private IndexableListView mListView;

	/**
	 * Starts empty; inside SearchActivity an empty key skips loading, so the list stays blank
	 * until something is typed.
	 */
	private String searchKey = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View ui = inflater.inflate(R.layout.ly_linkman_fragment, container,
				false);

		mAQuery = new AjaxQuery(getActivity(), ui);

		initActionBar();

		initView();

		loadContacts("onCreateView");

		return ui;
	}

	/**
	 * Inflated on the first initActionBar call and reused on later calls, so its title text is set
	 * only once.
	 */
	View searchTipView;

	@Override
	public void initActionBar() {
		Lx.d(TAG, "initActionBar");
		// The action bar is customised only when the host is LinkManActivity; in any other host,
		// such as SearchActivity, it is left as it is.
		if (getActivity() instanceof LinkManActivity) {
			super.initActionBar();

			ActionBar bar = ((AppCompatActivity) getActivity())
					.getSupportActionBar();

			bar.setDisplayShowCustomEnabled(true);
			bar.setDisplayShowTitleEnabled(false);

			if (searchTipView == null) {
				searchTipView = LayoutInflater.from(getActivity()).inflate(
						R.layout.actionbar_search_tip, null, false);

				((TextView) searchTipView
						.findViewById(R.id.actionbar_search_tip_title))
						.setText("请输入联系人用户名");
			}

			bar.setCustomView(searchTipView);

			// Runs after setCustomView so the layout params are reset on the view the bar now
			// holds.
			ActionBarUtil.resetCustomViewParams(searchTipView);

			searchTipView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the search tip opens SearchActivity for a result, tagged with
					// SEARCH_REQUEST_CODE.
					SearchActivity.start(getActivity(), SEARCH_REQUEST_CODE);
				}
			});

		}

	}

	/**
	 * Replaces whatever is in content_frame with a fresh instance, which is not in choose mode and
	 * has an empty search key.
	 */
	public static void attachTo(MActionBarFragmentActivity activity) {
		LinkManFragment mLinkManFragment = new LinkManFragment();
		activity
				.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, mLinkManFragment)
				.commit();
	}

	@Override
	public void initView() {
		// Uses mAQuery, so it must run after onCreateView has created the helper for the inflated
		// view.
		mListView = (IndexableListView) mAQuery.id(R.id.listview).getView();

		mListView.setFastScrollEnabled(true);

		mListView.setOnItemClickListener(this);

		CommonEmptyView.setCommonEmptyView(getActivity(), mListView, null).setMNoticeAndIcon(
				R.string.tip_em_no_data, -1);
	}

	/**
	 * 从数据库加载
	 */
	public void loadContacts(String from) {
		// 从本地加载
		if ((getActivity() instanceof SearchActivity && !TextUtils
				.isEmpty(searchKey)) || !(getActivity() instanceof SearchActivity)) {
			// Loads unless the host is SearchActivity and the key is empty; for example,
			// SearchActivity with key "" skips, SearchActivity with "ab" queries, and
			// LinkManActivity with "" queries everything.
			List<UmUserContacts> list = UmUserContacts.getUmUserContacts(
					getDatabaseHelper(), searchKey, UserManager.getUserId(), chooseMode);
			// A null result leaves the previous list and adapter contents as they were.
			if (list != null) {
				applyContacts(list);
			}
		}
	}

	/**
	 * The adapter is created and attached only once; later calls just push the new list and
	 * notify.
	 */
	private void applyContacts(List<UmUserContacts> list) {
		contacts = list;
		if (contacts != null) {
			if (contactAdapter == null) {
				contactAdapter = new ContactAdapter(getActivity());
				mListView.setAdapter(contactAdapter);
			}
			contactAdapter.setData(contacts);
			contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		if (!chooseMode) {
			ActionBarUtil.add(menu, getActivity(), 0, ADD_MENU_ID, 1, R.string.opt_add)
					.setIcon(R.drawable.ic_contract_add_selector).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ADD_MENU_ID:
			LinkManActivity.addLinkMan(getActivity());
			break;
		default:
			break;
		}
		// Returns false in every case, including after the add item has been handled.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void syncCallBack() {
		// Rereads the database once a sync reports it has finished.
		loadContacts("syncCallBack");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object dataObj = contactAdapter.getItem(position);
		// Items that are not UmUserContacts are ignored.
		if (dataObj instanceof UmUserContacts) {
			UmUserContacts data = (UmUserContacts) dataObj;

			if (chooseMode) {
				LinkManActivity.finishWithChoice(getActivity(), data);
			} else {
				LinkManActivity.showLinkManDetail((Activity) getActivity(),
						data);
			}

		}

	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		switch (RequestCode) {
		case SEARCH_REQUEST_CODE:
			// Stores the response first, so the reload that follows reads the new rows.
			UmUserContacts.syncHttpOk(url, object);
			loadContacts("onHttpOk");
			break;

		default:
			break;
		}
	}

	/**
	 * 设置选择模式
	 * 
	 * @param b
	 */
	public void setChooseMode(boolean b) {
		chooseMode = b;
	}

	@Override
	public void setSearchKey(String key) {
		searchKey = key;
		// A new key takes effect at once, with no debounce.
		loadContacts("search");
	}

}
