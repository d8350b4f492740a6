package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welrevo.log.Logger;
import com.welrevo.query.AjaxQuery;
import com.welrevo.util.ui.ActionBarUtil;
import com.welrevo.util.ui.RefreshTimeUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.ContractAdapter;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.base.BaseRefreshLoadFragment;
import com.dorrivik.yunhetong.util.JsonUtils;
import com.dorrivik.yunhetong.view.EmptyViewHelper;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/***
 * 备查合同列表 推送进入ContractViewingParterListFragment
 */
public class ContractViewListFragment extends BaseRefreshLoadFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	List<ContractParter> contractList;
	private ContractAdapter adapter;
	private static final String TAG = "ContractListFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger.d(TAG, " onCreateView savedInstanceState "
				+ savedInstanceState);
		paging.setPage(1);
		View ui = inflater.inflate(R.layout.ly_contractlist_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);

		initView();
		initActionBar();
		if (contractList == null) {
			loadData(1,"onCreateView");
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
		EmptyViewHelper.bind(getActivity(), listView, null).setEmptyTip(
				R.string.tip_em_no_contract, R.drawable.ic_empty_contract);

		listView.setOnItemClickListener(this);
		
	}


	@Override
	public void onResume() {
		Logger.d(TAG, "onResume");
		super.onResume();
	}

	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int requestCode) {

		if (JsonUtils.isSuccess(object) && object.optJSONArray("rows") != null) {
			paging.setTotal(object.optInt("total", -1));
			List<ContractParter> contractListLocal = ContractParter
					.jsonToList(object.optJSONArray("rows"));
			refreshList(contractListLocal, requestCode);
			listView.setRefreshTime(RefreshTimeUtil.format(status));
		}

	}

	public void setupAdapter() {
		if (adapter == null) {
			adapter = new ContractAdapter(getActivity());

		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
	}

	private void refreshList(List<ContractParter> result, int requestCode) {

		Logger.d(TAG, "this  " + this.toString());

		// 2: load more, append to the current list
		if (requestCode == 2
				&& contractList != null && result != null) {
			contractList.addAll(result);
		} else {
			contractList = result;
		}
		setupAdapter();
		Logger.d(TAG, "mPullToRefreshListView  " + listView.toString());

		if (contractList != null
				&& contractList.size() >= paging.getPageSize()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		
		int firstSelect = listView.getFirstVisiblePosition();
		adapter.setData(contractList);
		if(2 == requestCode && firstSelect >= 0){
			listView.setSelection(firstSelect);
		}
	}

	public void onHttpError(String url, String string, AjaxStatus status,
			int requestCode) {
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
