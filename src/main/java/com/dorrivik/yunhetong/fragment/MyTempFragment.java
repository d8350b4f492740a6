/*
 * Shows a list of contract templates and opens a template's detail screen on tap. If a list was
 * handed over through newInstance, it is shown without a request; otherwise the template request
 * runs and the first template group from the reply fills the list. Pull-to-refresh repeats the
 * request, and load-more is turned off. onHttpComplete stops the list's refresh and load-more
 * indicators after every request.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.temp.activity.TempDetailActivity;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class MyTempFragment extends MFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	/**
	 * Request codes given to HttpCallback; showTemps appends only for load-more and replaces for
	 * anything else.
	 */
	private static final int REQUEST_REFRESH = 1;
	private static final int REQUEST_LOAD_MORE = 2;
	private XListView listView;
	private TempAdapter adapter;
	private List<ContractTemp> temps;

	/**
	 * Stored only in a field, not in arguments, so a system-recreated fragment starts with null
	 * and fetches from the server.
	 */
	public void setTemps(List<ContractTemp> temps) {
		this.temps = temps;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_home_mytemplate, container,false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		// A list given in advance is shown at once; only a null list triggers the network load.
		if (temps == null) {

			loadTemps(REQUEST_REFRESH);
		} else {
			showTemps(temps, REQUEST_REFRESH);
		}
		return ui;
	}
	
	public void loadTemps(int requestCode){
		// Skipped when the fragment is not attached, because the URL and progress dialog both need
		// the activity.
		if(isAdded()){		
			HttpCallback<JSONObject> sc = new HttpCallback<JSONObject>(this, requestCode, getActivity());
			sc.method(0);
			String url = UrlBuilder.getUrl(getActivity(), R.string.url_contract_temp_total);
	
			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, JSONObject.class, 10000L, sc);
		}
	}
	
	private void showTemps(List<ContractTemp> result, int requestCode) {
		// Appends only for load-more with both lists present; otherwise the new list replaces the
		// old, and a null result clears it.
		if (requestCode == REQUEST_LOAD_MORE && temps != null && result != null) {
			temps.addAll(result);
		} else {
			temps = result;
		}
		if (adapter == null) {
			adapter =  new TempAdapter(getActivity());
		}
		// initView has already attached the adapter, so this only attaches one when the list has
		// none.
		if(listView.getAdapter() == null){
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void initView() {
		listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(this);
		adapter = new TempAdapter(getActivity());
		listView.setAdapter(adapter);
		// Tapping the empty view retries the same template request.
		CommonEmptyView emptyview = CommonEmptyView.setCommonEmptyView(getActivity(), listView, new CommonEmptyView.EmptyViewOnClickLister() {
			
			@Override
			public void onEmptyViewClick(View v) {
				loadTemps(REQUEST_REFRESH);
			}
		}).setMNoticeAndIcon(R.string.tip_em_no_temp_data, R.drawable.ic_empty_contract);
		// Starts in the loading state because the first request or pre-set list is still pending
		// here.
		emptyview.showLoading();
	}

	@Override
	public void onRefresh() {

		loadTemps(REQUEST_REFRESH);
	}

	@Override
	public void onLoadMore() {
	}

	public static Fragment newInstance(List<ContractTemp> temps) {
		MyTempFragment fg = new MyTempFragment();
		fg.setTemps(temps);
		return fg;
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
		super.onHttpOk(url, object, status, RequestCode);
		if(JsonUtils.isSuccess(object)){
			// Only the first group's list is kept. A null or empty reply leaves the current list
			// unchanged.
			ArrayList<ContractTempType> httpdata = ContractTempType.jsonToList(object);
			if (httpdata != null && !httpdata.isEmpty()) {
				temps = httpdata.get(0).getList();
				showTemps(temps, REQUEST_REFRESH);
			}
		}
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
		super.onHttpComplete(url, status, RequestCode);
		// Runs for every finished request, so the pull indicators stop even after a failure.
		stopListLoading();
	}

	private void stopListLoading() {
		if (listView != null) {
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the list's header row. getItem indexes temps directly, so a click on
		// the header row at position 0 is ignored.
		if (position < 1) {
			return;
		}
		ContractTemp bean = (ContractTemp) adapter.getItem(position-1);
		TempDetailActivity.gotoTempDetail(getActivity(), bean);
	}

	/**
	 * Reads the outer temps field directly, so showTemps must update it before calling
	 * notifyDataSetChanged.
	 */
	public class TempAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public TempAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return MyTempFragment.this.temps != null ? MyTempFragment.this.temps.size() : 0;
		}

		@Override
		public Object getItem(int postion) {
			// Indexes temps directly, so it throws if called while temps is null or with an
			// out-of-range index.
			return MyTempFragment.this.temps.get(postion);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public boolean isEmpty(){
			return MyTempFragment.this.temps == null || MyTempFragment.this.temps.size() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TempViewHolder holder;
			// A row is inflated and its title view cached only on first use; recycled rows reuse
			// the holder from the tag.
			if (convertView == null) {
				holder = new TempViewHolder();
				convertView = inflater.inflate(R.layout.item_templist, null);
				convertView.setTag(holder);
				holder.nameView = (TextView) convertView.findViewById(R.id.title);
			} else {
				holder = (TempViewHolder) convertView.getTag();
			}

			ContractTemp bean = MyTempFragment.this.temps.get(position);
			holder.nameView.setText(bean.getName());
			
			return convertView;
		}

		public final class TempViewHolder {
			public TextView nameView;
		}
	}

}
