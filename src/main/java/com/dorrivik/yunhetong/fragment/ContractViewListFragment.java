/*
 * Shows a paged list of contracts to view, with pull-to-refresh and load-more. loadData starts a
 * request only while no other request is marked as loading, passing the shared paging state.
 * onHttpOk reads the rows and the total, and refreshList either appends a page (request code 2) or
 * replaces the list, then updates load-more and the scroll position. Tapping a row opens
 * ContractViewingParterListFragment for that contract; start() puts this fragment into an
 * activity's content frame.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.ContractParterAdapter;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.base.BaseRefreshLoadFragment;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/***
 * 备查合同列表 推送进入ContractViewingParterListFragment
 */
public class ContractViewListFragment extends BaseRefreshLoadFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Kept when the view is recreated, so onCreateView shows it again instead of reloading.
	 */
	List<ContractParter> contractList;
	private ContractParterAdapter adapter;
	private static final String TAG = "ContractListFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Lx.d(TAG, " onCreateView savedInstanceState "
				+ savedInstanceState);
		// Each new view starts paging again from the first page.
		paging.setPage(1);
		View ui = inflater.inflate(R.layout.ly_contractlist_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);

		initView();
		initActionBar();
		// Loads on first creation. A recreated view shows the kept list unless a load is already
		// running, in which case the response will fill it in.
		if (contractList == null) {
			loadData(REFRESH_REQUEST,"onCreateView");
		}else if(!loading.get()){
			refreshList(contractList, 1);
		}
		registerForContextMenu(listView);

		return ui;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		String title = "";
		ActionBarUtil.setTitle(getActivity(), title);
	}

	public void initView() {
		listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		CommonEmptyView.setCommonEmptyView(getActivity(), listView, null).setMNoticeAndIcon(
				R.string.tip_em_no_contract, R.drawable.ic_empty_contract);

		listView.setOnItemClickListener(this);
		
	}


	@Override
	public void onResume() {
		Lx.d(TAG, "onResume");
		super.onResume();
	}

	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int requestCode) {

		// Ignores replies that are not successful or have no rows array; the total becomes -1 when
		// absent.
		if (JsonUtils.isSuccess(object) && object.optJSONArray("rows") != null) {
			paging.setTotal(object.optInt("total", -1));
			List<ContractParter> contractListLocal = ContractParter
					.jsonToList(object.optJSONArray("rows"));
			refreshList(contractListLocal, requestCode);
			listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
		}

	}

	public void setupAdapter() {
		if (adapter == null) {
			adapter = new ContractParterAdapter(getActivity());

		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
	}

	private void refreshList(List<ContractParter> result, int requestCode) {

		Lx.d(TAG, "this  " + this.toString());

		// 2: load more, append to the current list
		if (requestCode == 2
				&& contractList != null && result != null) {
			contractList.addAll(result);
		} else {
			contractList = result;
		}
		setupAdapter();
		Lx.d(TAG, "mPullToRefreshListView  " + listView.toString());

		// Load-more stays on only while the whole list holds at least one page. For example, with
		// a page size of 10 and 7 items, it is turned off.
		if (contractList != null
				&& contractList.size() >= paging.getPageSize()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		
		// Saves the first visible row before new data is set and restores it after an append, so
		// the list does not jump back to the top.
		int firstSelect = listView.getFirstVisiblePosition();
		adapter.setData(contractList);
		if(2 == requestCode && firstSelect >= 0){
			listView.setSelection(firstSelect);
		}
	}

	public void onHttpError(String url, String string, AjaxStatus status,
			int requestCode) {
		// Attaches the adapter even on failure, so the list has an adapter when no data arrived.
		setupAdapter();

	}

	@Override
	public void loadData(int actionFirstRequest,String from) {
		if(!loading.get()){
			loading.set(true);
			ContractParter.getHttpContractViewList(mAQuery, getActivity(),
					actionFirstRequest, this, paging);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts 1 to allow for the XListView pull-refresh header at position 0.
		Object obj = adapter.getItem(position -1);
		if (obj instanceof ContractParter) {
			ContractViewingParterListFragment.show(getActivity(), (ContractParter) obj, true);
		}

	}
	
	public static void start(Activity ac){
	    ContractViewListFragment cvl = new ContractViewListFragment();
	    ((AppCompatActivity)ac).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cvl).commit();
	}


}
