/*
 * Shows a given list of contract templates in a list with refresh and load-more turned off, under
 * a search box; typing narrows the rows to templates whose name contains the text, and tapping a
 * row hands that template to the owning activity. The fragment keeps the full list in tempLists,
 * while the inner adapter holds whichever list is currently shown, either that same list or a
 * filtered copy. onCreateView must create mAQuery before initView, because every view lookup goes
 * through it, and initView must run before refreshList, which reads listView. The activity link
 * comes only from setActivity, so taps do nothing until it is called.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basicres.view.custom.SerchBoxView;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyTempListActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 合同模板列表，可按名称搜索
 */
public class TempListFragment2 extends MFragment implements TextWatcher,AdapterView.OnItemClickListener {
	public final static String TAG="TempListFragment2";
	public MyTempListActivity activity;


	private XListView listView;
	private TempListAdapter adapter;
	/**
	 * Full, unfiltered list; every search filters from here, so deleting characters widens the
	 * results again.
	 */
	private List<ContractTemp> tempLists;
	private SerchBoxView searchBox;

	private String title = "";
	public String subtitle = "";
	public TempListFragment2(List<ContractTemp> mTempLists){
		this.tempLists = mTempLists;
	}

	/**
	 * Starts with an empty list, so the adapter and the filter do not see null when no list was
	 * given.
	 */
	public TempListFragment2(){
		this.tempLists = new ArrayList<>();
	}

	public TempListFragment2(List<ContractTemp> mTempLists,String title){
		this.tempLists = mTempLists;

		this.title = title;
	}
	public void setActivity(MyTempListActivity ac){
		activity=ac;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
		if(savedInstanceState==null)
			Lx.e(TAG, " onActivityCreated savedInstanceState null");
		else
			Lx.e(TAG, " onActivityCreated savedInstanceState  not null");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View ui = inflater.inflate(R.layout.ly_contractlist_fragment, container,false);
		mAQuery = new AjaxQuery(this.getActivity(),ui);
		initActionBar();
		initView();

		if (tempLists != null) {
			refreshList(tempLists);
		}
		return ui;
	}

	@Override
	protected void initActionBar() {

		((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
	}

	@Override
	public void initView() {
		listView=(XListView) mAQuery.id(R.id.pull_refresh_list).getView();
		searchBox=(SerchBoxView)mAQuery.id(R.id.serchboxview).getView();
		searchBox.addTextChangedListener(this);

		adapter=new TempListAdapter(getActivity());
		adapter.setItems(tempLists);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);
		CommonEmptyView.setCommonEmptyView(getActivity(),listView,null);
		
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {//请求完成都会执行这个方法
		super.onHttpComplete(url, status, RequestCode);
	}


	/**
	 * Binds the adapter if needed and redraws; the rows come from whatever list the adapter
	 * already holds, which initView set to tempLists.
	 */
	private void refreshList(List<ContractTemp> result) {
		if(adapter==null){
			adapter=new TempListAdapter(getActivity());
		}
		if(listView.getAdapter()==null)
			listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// XListView puts its header row at position 0, so list position n maps to data index n-1;
		// with three items, positions 1 to 3 are accepted and position 1 gives index 0. The bounds
		// check uses the adapter's current, possibly filtered, list, so the template passed on is
		// the row that was shown.
		if(position>=1&&position<=adapter.getItems().size()){
		ContractTemp bean = adapter.getItems().get(position-1);
		if(activity!=null){
			activity.showTempDetail(bean);
		   }
	    }
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {


	}

	/**
	 * Only this callback acts; it runs after each edit with the whole current text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String currtStr=s.toString();
		applySearch(currtStr);
	}

	private void applySearch( String seachStr) {
		// Empty text puts back the full list object itself rather than a filtered copy.
		if(!TextUtils.isEmpty(seachStr))
			adapter.setItems(filterByName(seachStr));
		else
			adapter.setItems(tempLists);
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Case-sensitive substring match that keeps the original order: with names "Lease" and "Loan",
	 * the text "Lo" keeps only "Loan", while "lo" keeps none.
	 */
	private List<ContractTemp> filterByName(String currtStr) {
		// Capacity is reserved for the case where every template matches.
		List<ContractTemp> list=new ArrayList<>();
		((ArrayList<ContractTemp>) list).ensureCapacity(tempLists.size());
		Iterator<ContractTemp> iter=tempLists.iterator();
		ContractTemp crrutTemp=null;
		while(iter.hasNext()){
			crrutTemp=iter.next();
			if(crrutTemp.name.indexOf(currtStr)>=0)
				list.add(crrutTemp);
		}
		return list;
	}

	public class TempListAdapter extends BaseAdapter {

		/**
		 * Holds a reference, not a copy, so with no search text this is the same list object the
		 * fragment filters from.
		 */
		private List<ContractTemp> tempLists;

		private LayoutInflater inflater;

		public TempListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		
		public List<ContractTemp> getItems() {
			return tempLists;
		}

		public void setItems( List<ContractTemp> temps) {
			this.tempLists = temps;
			
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return tempLists!=null?tempLists.size():0;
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
		public boolean isEmpty() {
			return this.tempLists == null || this.tempLists.size() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// holder is stored in the tag so later reuse skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_templist, null);
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Here position is the adapter's own index, with no header offset.
			ContractTemp bean = tempLists.get(position);
			holder.titleView.setText(bean.getName());
			
			return convertView;
		}

		public final class ViewHolder {
			public TextView titleView;
		}
	}
}
