/*
 * Shows the parties allowed to view one contract and lets the user revoke that access for some of
 * them. loadData fetches the list, and onHttpOk routes each reply by its request code, either into
 * applyParters for a refresh or into the revoke handling. The options menu switches the adapter
 * into a selecting mode, and the revoke item sends the selected users' ids with cancelViewAuth.
 * The contract must be set through show or setContractParter before the view is created, because
 * the title, the list request and the revoke request all read it.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.adapter.ContractParterAdapter;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.fragment.base.BaseRefreshLoadFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.util.ContractNotifier;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ContractViewingParterListFragment extends BaseRefreshLoadFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private static final String TAG = "ContractViewingParterListFragment";
	
	/**
	 * Contract whose viewers are listed. loadData dereferences its id, so it must be set before
	 * onCreateView runs.
	 */
	private ContractParter mContractParter;
	
	/**
	 * Survives view recreation. null means nothing has loaded yet, and onCreateView relies on that
	 * to choose between fetching and reusing the list.
	 */
	List<ContractParter> contractParters;
	
	private ContractParterAdapter parterAdapter;
	
	/**
	 * Request codes are passed to the HTTP callbacks and switched on in onHttpOk. Only
	 * REQUEST_LOAD_MORE makes applyParters append rather than replace.
	 */
	public static final int REQUEST_REFRESH = 1;
	
	public static final int REQUEST_LOAD_MORE = 2;
	
	public static final int REQUEST_VIEW_AUTH = 3;
	

	public void setContractParter(ContractParter mContractParter) {
		this.mContractParter = mContractParter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Lx.d(TAG, " onCreateView savedInstanceState " + savedInstanceState);
		// Each new view starts again from the first page.
		paging.setPage(1);
		View ui = inflater.inflate(R.layout.ly_contractlist_fragment, container, false);
		// initView looks up its widgets through mAQuery, so the query must be bound to the new
		// view first.
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();

		initActionBar();
		// 尚无列表时加载数据，已有列表且未在加载时直接显示
		if (contractParters == null) {
			loadData(REQUEST_REFRESH, "onCreateView");
		} else if (!loading.get()) {
			applyParters(contractParters, REQUEST_REFRESH);
		}
		registerForContextMenu(listView);
		return ui;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		if (mContractParter != null) {
			ActionBarUtil.setTitle(getActivity(),mContractParter.getTitle());
		}

	}

	@Override
	public void initView() {
		listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
		// Starts enabled. applyParters turns it off once a result is shorter than a page.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		CommonEmptyView.setCommonEmptyView(getActivity(), listView,null).
		setMNoticeAndIcon(R.string.tip_em_no_contract,R.drawable.ic_empty_contract);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onResume() {
		Lx.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status, int requestCode) {
		// A reply that JsonUtils does not report as a success leaves the list and the menu
		// unchanged.
		if (JsonUtils.isSuccess(object)) {
			switch (requestCode) {
			
			case REQUEST_REFRESH:// 刷新
				if (object.optJSONArray("list") != null) {
					// Stores -1 when the reply has no "total" field.
					paging.setTotal(object.optInt("total", -1));
					List<ContractParter> contractListLocal = ContractParter.jsonToList(object.optJSONArray("list"));
					applyParters(contractListLocal, requestCode);
					listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
				}
				break;
				
				 case REQUEST_VIEW_AUTH://取消查看授权
					 // Drops the rows that are still selected in the adapter, which are the ones
					 // just submitted by cancelViewAuth.
					 contractParters.removeAll(parterAdapter.getSelected());
					 // If no viewer remains, the contract-changed notice is sent and every open
					 // MyContractActivity is finished, so this screen closes with them.
					 if (contractParters==null||contractParters.size() == 0) {
						 ContractNotifier.notifyContractChanged(getActivity());
						 MActivityManager.removeAndFinishActivityByType(new MActivityManager.TypeFilter() {
							
							@Override
							public boolean filter(Activity ac) {
								return (ac instanceof MyContractActivity);
							}
						});
					} else {
						 // Otherwise the adapter leaves its selecting mode, and the menu is
						 // rebuilt so the edit item appears again.
						 parterAdapter.setMode(1, false);
						 ((AppCompatActivity)getActivity()).invalidateOptionsMenu();
						 parterAdapter.setData(contractParters);
					}
					 
					 // Publishes the contract's old rows status together with the new status read
					 // from the reply.
					 ContractListOutRefreshEvent.publishRefreshEvent(mContractParter.getRowsStatus(), ContractParter.getNewRowsStatus(object));
					 break;

				

			default:
				break;
			}
		}
	}

	/**
	 * Function: 初始化可以刷新的list
	 */
	public void setupAdapter() {
		// Builds the adapter once and attaches it only when the list has none, so repeated calls
		// keep the same adapter.
		if (parterAdapter == null) {
			parterAdapter = new ContractParterAdapter(getActivity());
		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(parterAdapter);
		}
	}

	private void applyParters(List<ContractParter> result, int requestCode) {
		Lx.d(TAG, "this  " + this.toString());
		// Appends only for load-more when both lists exist. Every other case replaces the list,
		// even with null.
		if (requestCode == REQUEST_LOAD_MORE && contractParters != null && result != null) {
			contractParters.addAll(result);
		} else {
			contractParters = result;
		}
		setupAdapter();
		Lx.d(TAG, "mPullToRefreshListView  " + listView.toString());
		// Pull-to-load stays on only while the list fills at least one page. With a page size of
		// 10, a refresh returning 7 rows turns it off, and one returning 10 rows keeps it on.
		if (contractParters != null && contractParters.size() >= paging.getPageSize()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		// Read before setData so that load-more can restore the scroll position afterwards.
		int firstSelect = listView.getFirstVisiblePosition();
		parterAdapter.setData(contractParters);
		if (REQUEST_LOAD_MORE == requestCode && firstSelect >= 0) {
			listView.setSelection(firstSelect);
		}
	}

	@Override
	public void onHttpError(String url, String string, AjaxStatus status, int requestCode) {
		// Makes sure the list has its adapter even when the first request fails.
		setupAdapter();
	}

	@Override
	public void loadData(int requestCode, String from) {
		// While a request is running, further calls are dropped rather than queued.
		if (!loading.get()) {
			loading.set(true);
			ContractParter.getHttpContractViewingParterList(mAQuery, getActivity(), requestCode, this,mContractParter.getId());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 * With goback set, the fragment is added on top with a back-stack entry. Otherwise it replaces
	 * the current content and cannot be returned from.
	 */
	public static void show(Activity ac,ContractParter parter,boolean goback){
		 ContractViewingParterListFragment cvl = new ContractViewingParterListFragment();
		 cvl.setContractParter(parter);
		 if (goback) {
			 ((AppCompatActivity)ac).getSupportFragmentManager().beginTransaction().addToBackStack("ContractViewingParterListFragment").add(R.id.content_frame, cvl).commit();
		 } else {
			 ((AppCompatActivity)ac).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cvl).commit();
		 }
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Menu item id 2 (revoke) is shown while the adapter is out of normal mode, and id 1
		// (edit) otherwise. These are the ids that onOptionsItemSelected matches.
		if (parterAdapter != null && !parterAdapter.isNormalMode()) {
			ActionBarUtil.add(menu,getActivity(),0,2,0, R.string.cancle_contract_view);
		} else {
			ActionBarUtil.add(menu,getActivity(),0,1,0, R.string.contract_edite_menu_id);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == 1) {
			if (parterAdapter != null) {
				// Changes the adapter's mode and rebuilds the menu, so onCreateOptionsMenu can
				// offer the revoke item.
				parterAdapter.setMode(2, true);
				((AppCompatActivity)getActivity()).invalidateOptionsMenu();
			}
		} else if (item.getItemId() == 2) {
			cancelViewAuth(parterAdapter.getSelected(),mContractParter.getId());
			
		}
		return true;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	   OptionMenuUtil.enable(this);
	}
	
	private void cancelViewAuth(List<ContractParter> users,long pid){
		// An empty selection only shows a toast, and no request is sent.
		if (users==null||users.size()==0) {
			ToastUtil.showToast("请选择要取消的用户");
			return;
		} 
		String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_contractViewAuth);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,REQUEST_VIEW_AUTH, getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		// The request carries the contract id as "pid" and the user ids under "users". Its reply
		// returns through onHttpOk as REQUEST_VIEW_AUTH.
		params.put("pid", pid);
		List<Long> result = new ArrayList<Long>();
		for(ContractParter p:users){
			result.add(p.getUserId());
		}
		MParamUtil.setList(params, result, "users");
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params, JSONObject.class, cb);
	}

}
