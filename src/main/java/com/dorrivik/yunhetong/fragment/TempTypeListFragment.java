/*
 * Loads contract template categories from the server and lists them with pull-to-refresh. Tapping
 * a category opens a template list activity with that category's templates, and a menu item opens
 * the contract search screen with all categories. loadTypes sends a GET through mAQuery with this
 * fragment's HttpCallback, whose replies come back to onHttpOk, onHttpError and onHttpComplete.
 * onHttpOk passes the parsed categories to updateTypes, and onHttpComplete clears the loading
 * flag. The list rows read the fragment's tempTypes field directly, so changing that field and
 * notifying the adapter is all a redraw needs.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyTempListActivity;
import com.dorrivik.yunhetong.activiy.QueryContractActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * 合同模板类型列表
 *	
 */
public class TempTypeListFragment extends MFragment implements
AdapterView.OnItemClickListener, XListView.IXListViewListener {
	public final static String TAG = "ContractTempListFragment";
	/**
	 * Request timeout in milliseconds: 10 * 1000 = 10000, ten seconds.
	 */
	private static final int TIMEOUT_MS=10*1000;
	/**
	 * Request codes travel with each request and come back in the callbacks; in updateTypes
	 * LOAD_MORE appends and any other code replaces.
	 */
	public static final int REQUEST_REFRESH = 1;
	public static final int REQUEST_LOAD_MORE = 2;
	public static final int REQUEST_UNUSED = 1;

	private XListView listView;
	private TempTypeListAdapter adapter;
	private ArrayList<ContractTempType> tempTypes;

	MenuItem searchMenuItem;
	/**
	 * Set when a request starts and cleared in finishLoading; while it is set, loadTypes ignores
	 * calls, so a pull-to-refresh during a running request sends nothing.
	 */
	private AtomicBoolean loading=new AtomicBoolean(false);
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initActionBar() {

		((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.contract_type_list);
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

		View ui = inflater.inflate(R.layout.ly_temptypelist_fragment, container,false);
		mAQuery = new AjaxQuery(this.getActivity(),ui);
		initActionBar();
		initView();

		// If this instance still holds categories from an earlier view, they are shown again
		// without a network call; only a null field starts a load.
		if (tempTypes == null) {
			loadTypes(REQUEST_REFRESH,"onCreateView");
		}else
			updateTypes(tempTypes,REQUEST_REFRESH);
		return ui;
	}

	@Override
	public void initView() {
		listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
		
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		adapter = new TempTypeListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		CommonEmptyView.setCommonEmptyView(getActivity(),listView,null);
	}

	/**
	 * For REQUEST_LOAD_MORE the result is appended to the current list, or becomes the list if
	 * either side is null; any other code replaces the list, even with null, which the adapter
	 * then shows as empty. The first visible position is read before notifying, and after a
	 * load-more the list scrolls back to it so the view does not jump.
	 */
	private void updateTypes(ArrayList<ContractTempType> result, int reqeuestCode) {
		Lx.d(TAG, "this  "+toString());
		if (reqeuestCode == REQUEST_LOAD_MORE) {
			if (tempTypes!=null&&result!=null) {
				tempTypes.addAll(result);
			} else {
				tempTypes = result;
			}
		} else {
			tempTypes = result;
		}

		ensureAdapter();
		int firstSelect=listView.getFirstVisiblePosition();
		adapter.notifyDataSetChanged();
		if (REQUEST_LOAD_MORE == reqeuestCode&&firstSelect>=0) {
			listView.setSelection(firstSelect);// 保持加载前的首个可见位置
		}
	}

	private void ensureAdapter() {
		if (adapter == null)
			adapter = new TempTypeListAdapter(getActivity());
		if (listView.getAdapter() == null)
			listView.setAdapter(adapter);
	}

    /**
     * Returns without sending if the fragment is not attached or a request is still running; the
     * flag is set before sending, so a second call in between is dropped. A progress dialog is
     * shown while the request runs.
     */
    public void loadTypes(int requestCode,final String from){
    	if(!isAdded()||loading.get())
    		return ;
		loading.set(true);
		
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,requestCode, getActivity());
		cb.method(0);// GET
		String url=UrlBuilder.getUrl(getActivity(), R.string.url_contract_temp_total);
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(
				url, //
				JSONObject.class, //
				TIMEOUT_MS, //
				cb);
	}
    
	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
			// Only a reply that JsonUtils marks as successful updates the list and the refresh
			// time; otherwise the old rows stay.
			if(JsonUtils.isSuccess(object)){
				ArrayList<ContractTempType> httpdata=ContractTempType.jsonToList(object);
				listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
			updateTypes(httpdata, RequestCode);
		}
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {//请求完成都会执行这个方法
		// Releases the loading flag so the next refresh can be sent, and stops the pull indicator.
		finishLoading();
	}

	@Override
	public void onHttpError(String url, String msg, AjaxStatus status, int RequestCode) {
		ToastUtil.showToast(status.getMessage());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The item id is Menu.FIRST + 0, the value onOptionsItemSelected matches.
		searchMenuItem = menu.add(0, Menu.FIRST + 0, 0, "查询合同");
		searchMenuItem.setIcon(R.drawable.ic_search_big);
		searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {
		case Menu.FIRST:
			QueryContractActivity.gotoQueryContractActivity(getActivity(), tempTypes);
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is the list's header row, so position n maps to index n-1; a tap on position
		// 2 opens the second category.
		if(position>0&&position<=tempTypes.size()){
			ContractTempType bean =tempTypes.get(position-1);
			ArrayList<ContractTemp> data=bean.getList();
			MyTempListActivity.start(getActivity(), data,bean.getTypeName());
		}
		
	}

	public class TempTypeListAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public TempTypeListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the fragment's field directly, so the count follows whatever updateTypes last
			// assigned or appended.
			return tempTypes!=null?tempTypes.size():0;
		}

		@Override
		public Object getItem(int position) {

			return tempTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public boolean isEmpty() {
			return tempTypes == null || tempTypes.size() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_temptypelist, null);
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView.findViewById(R.id.temp_type_title);
				holder.imageView=(ImageView)convertView.findViewById(R.id.temp_type_img);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ContractTempType bean = tempTypes.get(position);
			holder.titleView.setText(bean.getTypeName());
			
			return convertView;
		}

		public final class ViewHolder {
			public TextView titleView;
			public ImageView imageView;

		}
	}

	@Override
	public void onRefresh() {
		Lx.d(TAG, "onRefresh getData");
		loadTypes(REQUEST_REFRESH,"onRefresh");
	}

	/**
	 * Left empty; initView turns pull-to-load off.
	 */
	@Override
	public void onLoadMore() {
		
		
	}
	private void finishLoading(){
		loading.set(false);
		// Both indicators are stopped because this one finish path serves every request; the null
		// check covers a reply that arrives when listView has not been assigned.
		if(listView!=null){
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

}
