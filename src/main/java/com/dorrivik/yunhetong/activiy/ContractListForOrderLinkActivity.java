/*
 * Lists the user's contracts page by page so one can be picked and returned to the calling
 * fragment. onCreate fetches the first page with the contract type from the Intent. Each scroll to
 * the bottom advances paging and fetches the next page, while an AtomicBoolean keeps requests from
 * overlapping. Successful responses set the total and replace or append rows, and onHttpComplete
 * clears the flag. Tapping a row returns that ContractParter with result code RESULT_CODE_SELECT
 * and closes the screen.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.ContractParterAdapter;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ContractListForOrderLinkActivity extends MActionBarActivity
		implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	public static final String TAG = "ContractListForOrderLinkActivity";
	public static final int REQUEST_INIT = 1;
	public static final int REQUEST_LOAD_MORE = 2;
	/**
	 * Set when a request starts and cleared in finishLoading after it completes. While it is set,
	 * getData and onLoadMore issue nothing.
	 */
	private AtomicBoolean loading = new AtomicBoolean(false);
	/**
	 * Holds the page index and total; its start and page size go into each request URL, and
	 * hasMore compares them with the total.
	 */
	private Page paging = new Page();
	List<ContractParter> contractList;
	private XListView mListView;
	private ContractParterAdapter adapter;

	public static final String INTENT_RESULT_KEY = "INTENT_RESULT_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_contractlist_fororderlink_activity);
		initView();
		getData(REQUEST_INIT, "onCreate", getHonFromIntent());
	}

	/**
	 * Reads the contract type passed by start, falling back to TYPE_DEFAULT when the Intent or the
	 * extra is missing.
	 */
	private int getHonFromIntent() {
		Intent intent = getIntent();
		return null != intent ? intent
				.getIntExtra(INTENT_DATA_HON_KEY, TYPE_DEFAULT) : TYPE_DEFAULT;
	}

	public void getData(int requestCode, String from, int hon) {
		Lx.d(TAG, "getData" + from);
		// A call made while a request is in flight is dropped, not queued.
		if (!(loading.get())) {
			loading.set(true);
			HttpCallback<JSONObject> mSessionAjaxCallback = new HttpCallback<JSONObject>(
					this, requestCode, this);
			String url = UrlBuilder.build(this,
					R.string.url_user_order_contractlist, hon,
					paging.getStart(), paging.getPageSize());
			// The request shows a progress dialog and uses a 5000 ms timeout; the callback reports
			// back to this activity with the given request code.
			getAQuery().progress(ProgressHelper.createProgressDialog(this))
					.ajax(url, JSONObject.class, 5000L,
							mSessionAjaxCallback);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mListView = (XListView) getAQuery().id(R.id.listview).getView();
		CommonEmptyView.setCommonEmptyView(this, mListView, null);
		// Pull-to-refresh is off, which is why onRefresh is empty; only load-more at the bottom
		// fetches data.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// When there are no more pages, shows a "reached the bottom" toast and stops the footer
		// animation instead of requesting.
		if (!paging.hasMore()) {
			ToastUtil.showToast("已经到底");
			stopListViewRefresh();
		} else if (!loading.get()) {
			// The page must advance before getData, because the URL is built from
			// paging.getStart().
			paging.nextPage();

			Lx.d(TAG, "onLoadMore getData" + paging.getCurrentPage());
			getData(REQUEST_LOAD_MORE, "onLoadMore", getHonFromIntent());
		}
	}

	private void finishLoading() {
		loading.set(false);
		if (null != mListView) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
		}
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
		super.onHttpComplete(url, status, RequestCode);
		// Clearing the flag here lets the next load-more run, and stopping both animations resets
		// the list header and footer.
		finishLoading();
	}

	public void stopListViewRefresh() {
		if (null != mListView) {
			// Posted to the list's queue so the stop calls run on the UI thread after the current
			// event.
			mListView.post(new Runnable() {
				public void run() {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
			});
		}
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// Only a success response with a "rows" array changes the list; if "total" is missing it
		// is stored as -1.
		if (JsonUtils.isSuccess(object) && object.optJSONArray("rows") != null) {
			paging.setTotal(object.optInt("total", -1));
			List<ContractParter> contractListLocal = ContractParter
					.jsonToList(object.optJSONArray("rows"));
			updateList(contractListLocal, RequestCode);
			mListView.setRefreshTime(MTimeUtil.getRefreshTime(status));
		}
	}

	public void setupAdapter() {
		// Created lazily once and attached once, so later pages reuse the same adapter.
		if (null == adapter) {
			adapter = new ContractParterAdapter(this);
		}
		if (null == mListView.getAdapter()) {
			mListView.setAdapter(adapter);
		}
	}
	private void updateList(List<ContractParter>  result, int requestCode) {
		Lx.d(TAG, "this  "+this.toString());
		// Load-more appends to the current list; anything else replaces it. A load-more whose
		// result is null falls into the replace branch and leaves the list null.
		if (REQUEST_LOAD_MORE == requestCode && contractList != null && result!=null) {
			contractList.addAll(result);
		} else {
			contractList = result ;
		}
		setupAdapter();
		Lx.d(TAG, "mPullToRefreshListView  "+mListView.toString());
		// The last visible position is saved before new data is set and restored after a
		// load-more. The list then stays where the user was, instead of jumping to the top.
		int firstSelect = mListView.getLastVisiblePosition();
		adapter.setData(contractList);
		if (REQUEST_LOAD_MORE == requestCode) {
			mListView.setSelection(firstSelect);
		}
	}

	public static final String INTENT_DATA_HON_KEY = "INTENT_DATA_HON_KEY";
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ORDER = 1;

	/**
	 * 
	 * 启动入口。
	 * 
	 * @param ac
	 *            fragment
	 * @param requestCode
	 *            业务级请求码
	 * @param contractType
	 *            合同类别 TYPE_DEFAULT 默认，TYPE_ORDER 订单
	 */
	public static void start(Fragment ac, int requestCode, int contractType) {
		// The type is read back by getHonFromIntent and sent as the hon value in every page
		// request.
		Intent intent = new Intent();
		intent.putExtra(INTENT_DATA_HON_KEY, contractType);
		ActivityJumpUtil.jumpActivityForResult(ac, intent, ContractListForOrderLinkActivity.class,
				requestCode);
	}
	public static final int RESULT_CODE_SELECT = 8001;

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of list indexes here, so position 1 selects the first
		// contract and position equal to the size selects the last.
		if (null != contractList && contractList.size() >= position) {
			ContractParter bean = contractList.get(position - 1);
			if (bean != null) {
				Intent intent = new Intent();
				intent.putExtra(INTENT_RESULT_KEY, bean);
				// The result code is the custom 8001 rather than RESULT_OK, so the caller must
				// compare against RESULT_CODE_SELECT to read INTENT_RESULT_KEY.
				setResult(RESULT_CODE_SELECT, intent);
				finish();
			}
		}

	}

}
