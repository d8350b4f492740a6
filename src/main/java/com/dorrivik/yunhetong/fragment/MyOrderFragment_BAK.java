/*
 * Shows the signed-in user's orders in a pull-to-refresh XListView, requesting one page at a time
 * from the order-list URL and filtering by the order type picked through the action bar's
 * navigation index. Each successful list response goes through handleListResponse, which uses the
 * "isLawOrder" flag to fill either the customer-order list or the law-order list, attaches the
 * matching adapter and nulls the other list. isLoading is raised in loadData and lowered in
 * finishLoading from onHttpComplete, so only one list request runs at a time. Order actions reload
 * from page 1, the pre-pay response opens the pay screen, and the contact response opens a dialog.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyOrderActivity;
import com.dorrivik.yunhetong.activiy.OrdrePayActivity;
import com.dorrivik.yunhetong.activiy.SearchOrderActivity;
import com.dorrivik.yunhetong.bean.LawOrder;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.bean.UmCustomerOrder;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.enums.OrderType;
import com.dorrivik.yunhetong.fragment.base.BaseOrderOptFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.view.CommonEmptyView;
import com.dorrivik.yunhetong.view.HorizontalItemView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that pages through customer or law orders, switching adapters per response and reacting
 * to the order-action request codes that the base class sends.
 */
@Deprecated
public class MyOrderFragment_BAK extends BaseOrderOptFragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	/**
	 * Log tag for every Lx.d call here, including the inner adapters.
	 */
	public static final String TAG = "MyOrderFragment";

	public MyOrderAdapter myOrderAdapter;

	public LawOrderAdapter lawOrderAdapter;

	/**
	 * Overwritten on every loadData from the action bar's selected index, so it only reflects the
	 * filter of the latest request.
	 */
	public OrderType orderType = OrderType.All;

	/**
	 * 列表类
	 */
	XListView listView;

	private HorizontalItemView typeTabView;

	List<UmCustomerOrder> myOrders;

	List<LawOrder> lawOrders;


	/**
	 * Read lazily from resources by getOrderTypeNames; its order matches the values array.
	 */
	private String[] orderTypeNames;

	/**
	 * Lazily loaded values whose index matches the action bar navigation index;
	 * getCurrentOrderType maps an index to an OrderType through this array.
	 */
	private String[] orderTypeValues;
	/**
	 * Holds the current page, page size and server total count; refresh resets it to page 1, and
	 * onLoadMore advances it before requesting.
	 */
	Page pageInfo = new Page();

	/**
	 * True from the moment loadData starts a request until onHttpComplete calls finishLoading;
	 * while it is true, further loadData calls are dropped, not queued.
	 */
	private AtomicBoolean isLoading = new AtomicBoolean(false);

	/**
	 * Message code that cancelPendingLoad removes from mHandler so that a queued reload does not
	 * fire on top of a fresh request.
	 */
	private int what = 1;

	public static final int REQUEST_REFRESH = 1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_myorder_fragment, container, false);
		// mAQuery must exist before initView, which finds the list and tab views through it.
		mAQuery = new AjaxQuery(getActivity(), ui);

		pageInfo.setCurrentPage(1);
		initView();
		// The first load runs as a refresh, so it requests page 1 and replaces any list content.
		loadData(REQUEST_REFRESH, "onCreateView");

		return ui;
	}

	/**
	 * Cached after the first call; reading resources requires the fragment to be attached.
	 */
	public String[] getOrderTypeNames() {
		if (orderTypeNames == null) {
			orderTypeNames = getResources().getStringArray(R.array.order_type);
		}
		return orderTypeNames;
	}

	public String[] getOrderTypeValues() {
		if (orderTypeValues == null) {
			orderTypeValues = getResources().getStringArray(R.array.order_type_value);
		}
		return orderTypeValues;
	}

	private OrderType getCurrentOrderType() {
		// Assumes the host is an AppCompatActivity with a support action bar; a missing navigation
		// selection gives a negative index.
		int index = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().getSelectedNavigationIndex();
		String[] statuss = getOrderTypeValues();
		// Out-of-range indexes fall back to All; for example, index 2 with a six-entry values
		// array maps values[2] to its OrderType, while index -1 yields All.
		return index >= 0 && index < statuss.length ? OrderType.getOrderType(statuss[index]) : OrderType.All;
	}

	@Override
	public void initView() {
		listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);


		// Attaches the shared empty-state view, which the list shows while the adapter reports
		// isEmpty.
		CommonEmptyView.setCommonEmptyView(getActivity(), listView, null);


		typeTabView = (HorizontalItemView) mAQuery.id(R.id.horizontalitemview).getView();
		// The tabs are only labels here; tapping them does not change getCurrentOrderType, which
		// reads the action bar.
		typeTabView.setHorizontalItemViewAdpter(new TypeTabAdapter(getActivity()));

	}

	@Override
	public void loadData(int requestCode, String from) {
		Lx.d(TAG, "getData" + from);
		// Skipped while detached because building the URL and progress dialog needs getActivity
		// and resources.
		if (!isAdded()) {
			return;
		}
		// Drops the call while a request is in flight; onLoadMore relies on this flag to notice
		// when nothing was started.
		if (isLoading.get()) {
			return;
		}
		isLoading.set(true);
		if (requestCode == REQUEST_REFRESH) {
			// Refresh always restarts from page 1, whatever page load-more had reached.
			pageInfo.setCurrentPage(1);
		}
		// Removes any queued handler reload so it cannot start a second request after this one.
		cancelPendingLoad();
		// The request code travels with the callback so that the response can be told apart as
		// refresh, load-more or an order action.
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, requestCode, getActivity());
		String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_order_list);
		// The assignment inside the condition updates the field; the All filter sends no orderType
		// parameter at all.
		if ((orderType = getCurrentOrderType()) != OrderType.All) {
			url = UrlBuilder.addParam(url, "orderType", orderType.type);
		}
		// For example, after two load-more calls the URL carries currentPage=3 together with the
		// page size.
		url = UrlBuilder.addParam(url, "currentPage", String.valueOf(pageInfo.getCurrentPage()));
		url = UrlBuilder.addParam(url, "pageSize", pageInfo.getPageSize());

		// A progress dialog is shown for the duration of this request.
		AQuery aq = mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()));
		aq.ajax(url, JSONObject.class, cb);
	}

	private void cancelPendingLoad() {
		if (mHandler != null) {
			mHandler.removeMessages(what);
		}
	}

	public void handleListResponse(JSONObject object, int requestCode) {
		// Missing flag means customer orders; only an explicit true routes to the law-order list.
		boolean isLawOrder = object.optBoolean("isLawOrder", false);
		JSONArray result = JsonUtils.getDataArray(object);
		// totalCount defaults to -1 when the server omits it; pageInfo uses it to answer hasMore.
		pageInfo.setTotalCount(object.optInt("totalCount", -1));
		if (isLawOrder) {
			showLawOrders(requestCode, result);
			// Nulling the other list keeps onItemClick from matching a position against stale data
			// of the other kind.
			myOrders = null;
		} else {
			showMyOrders(requestCode, result);
			lawOrders = null;
		}
	}



	/**
	 * 配置用户事务订单列表控件
	 * @param requestCode 请求类型
	 * @param result         信息
	 */
	public void showMyOrders(int requestCode, JSONArray result) {
		Lx.d(TAG, "setMyOrderAdapter");
		// Parse result may be null; the code below then stores null and the adapter reports zero
		// rows.
		List<UmCustomerOrder> resultList = UmCustomerOrder.jsonToList(result);
		// Request code 2 appends to the existing list; every other code, or a null on either side,
		// replaces it.
		if (requestCode == 2 && myOrders != null && resultList != null) {
			myOrders.addAll(resultList);
		} else {
			myOrders = resultList;
		}
		// An existing adapter is re-attached because the list may currently hold the law-order
		// adapter; otherwise a new one is created.
		if (myOrderAdapter != null && listView.getAdapter() != null) {
			listView.setAdapter(myOrderAdapter);
		} else {
			myOrderAdapter = new MyOrderAdapter(getActivity());
			listView.setAdapter(myOrderAdapter);
			Lx.d(TAG, "setMyOrderAdapter 2");
		}
		// On load-more the first visible row is captured and restored after notifying, keeping the
		// scroll position near where the user was.
		int firstSelect = listView.getFirstVisiblePosition();
		myOrderAdapter.notifyDataSetChanged();
		if (2 == requestCode && firstSelect >= 0) {
			listView.setSelection(firstSelect);
		}
		//【有更多】【无更多】
		if (myOrders == null || myOrders.size() < pageInfo.getPageSize()) {
			// Compares the whole list size, not the last page: with a page size of 10, a first
			// page of 7 rows disables load-more, while 10 rows keeps it on.
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	/**
	 * 配置法律服务订单列表控件
	 * @param requestCode  请求类型
	 * @param result       信息
	 */
	public void showLawOrders(int requestCode, JSONArray result) {
		Lx.d(TAG, "setLawOrderAdapter");
		// Same append-or-replace rule as showMyOrders, but without restoring the scroll position.
		List<LawOrder> resultList = LawOrder.jsonToList(result);
		if (requestCode == 2 && lawOrders != null && resultList != null) {
			lawOrders.addAll(resultList);
		} else {
			lawOrders = resultList;
		}
		// Re-attaches the existing adapter if the list holds any adapter, otherwise creates one,
		// mirroring showMyOrders.
		if (lawOrderAdapter != null && listView.getAdapter() != null) {
			listView.setAdapter(lawOrderAdapter);
		} else {
			lawOrderAdapter = new LawOrderAdapter(getActivity());
			listView.setAdapter(lawOrderAdapter);
			Lx.d(TAG, "setLawOrderAdapter 2");
		}
		lawOrderAdapter.notifyDataSetChanged();
		//【有更多】【无更多】
		if (lawOrders == null || lawOrders.size() < pageInfo.getPageSize()) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}


	@Override
	public void onHttpOk(String url, JSONObject jo, AjaxStatus status, int RequestCode) {
		// A response that JsonUtils does not treat as success is ignored; isLoading is still
		// cleared in onHttpComplete.
		if (!JsonUtils.isSuccess(jo)) {
			return;
		}
		switch (RequestCode) {
			case REQUEST_REFRESH:
				//刷新事件
				listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
				handleListResponse(jo, RequestCode);
				break;
			// Order actions (codes 3 and 7 to 12) only need the list reloaded; the reload restarts
			// from page 1.
			case REQUEST_FEEDBACK:
				loadData(REQUEST_REFRESH, "REQUEST_USER_ORDER_FEEDBACL");
				break;
			case REQUEST_LAW_ACCEPT:
				loadData(REQUEST_REFRESH, "REQUEST_LAW_ORDER_ACCEPT");
				break;
			case REQUEST_LAW_SUBMIT_RESULT:
				loadData(REQUEST_REFRESH, "REQUEST_LAWORDER_SUBMIT_RESULT");
				break;
			case REQUEST_COMPLAINT:
				loadData(REQUEST_REFRESH, "REQUEST_USER_COMPLIAN_ORDER");
				break;
			case REQUEST_USER_AGREE:
				loadData(REQUEST_REFRESH, "REQUEST_USER_AGREE_ORDER");
				break;
			case REQUEST_UNAGREE:
				loadData(REQUEST_REFRESH, "REQUEST_USER_ORDER_UNAGREE");
				break;
			case LOAD_MORE_REQUEST:
				// Load-more responses append rather than replace inside the show methods.
				handleListResponse(jo, RequestCode);
				break;
			case REQUEST_BEFORE_PAY_INFO:
				// Reads the order and account data of the pre-pay response; balance defaults to -1
				// and useBal to false when they are absent.
				JSONObject data = JsonUtils.getData(jo);
				JSONObject order = JsonUtils.optJSONObject(data, "order");

				OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(order,
						data.optLong("balance", -1),
						data.optBoolean("useBal", false));

				// Opens the pay screen with the assembled pre-pay info instead of touching the
				// list.
				OrdrePayActivity.start(getActivity(), mOrderInfoBeforePay);
				break;
			case REQUEST_CANCEL_ORDER:
				loadData(REQUEST_REFRESH, "REQUEST_CANCEL");
				break;
			case REQUEST_CONTACT:
				JSONObject userinfo = JsonUtils.getData(jo);
				// Without a data object no dialog is shown.
				if (userinfo != null) {
					String email = userinfo.optString("email");
					String cellNum = userinfo.optString("cellNum");
					OrderContactDialog dialog = showContactDialog(email, cellNum);
					// Calls show only when the returned dialog is not already visible.
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
				break;
		}
	}

	@Override
	public void onHttpError(String url, String msg, AjaxStatus status, int RequestCode) {
		super.onHttpError(url, msg, status, RequestCode);
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
		// Lowers isLoading and stops both list spinners for every completed request, successful or
		// not.
		finishLoading();
		super.onHttpComplete(url, status, RequestCode);
	}

	@Override
	public void onRefresh() {
		Lx.d(TAG, "onRefresh getData");
		// loadData resets the page for a refresh anyway; this reset keeps pageInfo consistent even
		// if that call is dropped.
		pageInfo.setCurrentPage(1);
		loadData(REQUEST_REFRESH, "onRefresh");
	}

	@Override
	public void onLoadMore() {
		// When pageInfo reports no more rows, a toast says the bottom was reached and the footer
		// spinner is stopped without a request.
		if (!pageInfo.hasMore()) {
			ToastUtil.showToast("已经到底");
			resetListState();
		} else if (!isLoading.get()) {
			// The page is advanced before loadData so that the URL carries the next page number.
			pageInfo.nextPage();
			Lx.d(TAG, "onLoadMore getData" + pageInfo.getCurrentPage());
			loadData(LOAD_MORE_REQUEST, "onLoadMore");
			// If isLoading is still false here, loadData started nothing (for example while
			// detached), so the footer is stopped at once.
			if (!isLoading.get()) {
				finishLoading();
			}
		}
	}

	private void finishLoading() {
		isLoading.set(false);
		if (listView != null) {
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	/**
	 * 重置列表
	 */
	public void resetListState() {
		if (listView != null) {
			// Posted to the list's message queue so the spinners stop after the current callback
			// rather than during it.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the list's header row; tapping the first order gives position 1 and
		// pos 0.
		int pos = position - 1;
		if (lawOrders != null && pos >= 0 && pos < lawOrders.size()) {
			// 综合服务订单
			if (lawOrders != null) {
				LawOrder order = lawOrders.get(pos);
				MyOrderActivity.start(getActivity(), order.getOrderId(), MyOrderActivity.class);
			}
		}
		// Customer orders open the detail screen only when their type is LxShiServer; other types
		// do nothing on tap.
		if (myOrders != null && pos >= 0 && pos < myOrders.size()) {
			// 用户事务订单
			if (myOrders != null) {
				UmCustomerOrder order = myOrders.get(pos);
				if (OrderType.LxShiServer.type.equals(order.getOrderType())) {
					MyOrderActivity.start(getActivity(), order.getOrderId(), MyOrderActivity.class);
				}
			}
		}
	}

	//MARK: 辅助类
	private final static int RESULT_SEARCH = 1;
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds a search action with id RESULT_SEARCH, shown in the action bar when there is room.
		menu.add(0, RESULT_SEARCH, 0, R.string.search).
				setIcon(R.drawable.ic_search).
				setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case RESULT_SEARCH:
				SearchOrderActivity.start(this);
				break;
		}
		// Super is called even after handling search, so the base class still sees every item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the fragment's myOrders directly, so replacing or appending that list and calling
	 * notifyDataSetChanged is enough to redraw.
	 */
	public class MyOrderAdapter extends BaseAdapter {

		public LayoutInflater inflater;

		public MyOrderAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			Lx.d(TAG, "MyOrderAdpter getCount");
			return myOrders != null ? myOrders.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null and id 0 for every row; callers use the fragment's lists by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public boolean isEmpty() {
			return myOrders == null || myOrders.size() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyOrderViewHolder viewHolder;
			// Holder pattern: views are looked up once per inflated row and reused through the tag
			// on recycled rows.
			if (convertView == null) {
				viewHolder = new MyOrderViewHolder();
				convertView = inflater.inflate(R.layout.ly_myorder_list_item, null);
				viewHolder.orderIdView = (TextView) convertView.findViewById(R.id.order_orderid);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.order_title);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.order_time);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.order_orderstatus);
				viewHolder.opt2View = (TextView) convertView.findViewById(R.id.order_opt2);
				viewHolder.priceView = (TextView) convertView.findViewById(R.id.order_total_price);
				// Both option buttons send clicks to the fragment itself, which is used as the
				// click listener.
				viewHolder.opt2View.setOnClickListener(MyOrderFragment_BAK.this);
				viewHolder.opt1View = (TextView) convertView.findViewById(R.id.order_opt1);
				viewHolder.opt1View.setOnClickListener(MyOrderFragment_BAK.this);
				viewHolder.optLayout = (RelativeLayout) convertView.findViewById(R.id.order_opt_ly);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MyOrderViewHolder) convertView.getTag();
			}
			UmCustomerOrder bean = myOrders.get(position);
			viewHolder.titleView.setText(bean.getOrderName());
			viewHolder.orderIdView.setText(bean.getOrderId());
			// Status must be a numeric string; it is parsed to an int and mapped to a display name
			// through OrderStatus.
			viewHolder.statusView.setText(OrderStatus.getStatus(Integer.parseInt(bean.getStatus())).statusName);
			viewHolder.priceView.setText("￥ " + bean.getTotalPriceStr());
			// The base class decides the text and visibility of the two option buttons and the
			// option bar for this order.
			updateOrderOptions(viewHolder.opt1View, viewHolder.opt2View, bean, viewHolder.optLayout, false);
			MTextViewUtil.setText(viewHolder.preferentialView, bean.getPreferential(), View.GONE);
			MTextViewUtil.setText(viewHolder.timeView, bean.getGmtCreate());
			MTextViewUtil.setText(viewHolder.unitPriceView, "单价 " + bean.getTotalPriceStr());
			return convertView;
		}

		public final class MyOrderViewHolder {
			public TextView titleView;
			public TextView orderIdView;
			public TextView timeView;
			public TextView statusView;
			public TextView priceView;
			public TextView preferentialView;
			public TextView unitPriceView;
			public TextView opt1View;
			public TextView opt2View;
			public RelativeLayout optLayout;
		}
	}



	/**
	 * 综合订单
	 */
	public class LawOrderAdapter extends BaseAdapter {

		public LayoutInflater inflater;

		public LawOrderAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			Lx.d(TAG, "LawOrderAdatper getCount");
			// Row count follows the fragment's lawOrders list, and is zero while that list is
			// null.
			return lawOrders != null ? lawOrders.size() : 0;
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
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public boolean isEmpty() {
			return lawOrders == null || lawOrders.size() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LawOrderViewHolder viewHolder;
			// Same holder reuse as the customer adapter, but with the law-order layout and option
			// button ids.
			if (convertView == null) {
				viewHolder = new LawOrderViewHolder();
				convertView = inflater.inflate(R.layout.ly_laworder_list_item, null);
				viewHolder.orderIdView = (TextView) convertView.findViewById(R.id.order_orderid);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.order_title);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.order_time);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.order_orderstatus);
				viewHolder.opt2View = (TextView) convertView.findViewById(R.id.law_order_opt2);
				viewHolder.priceView = (TextView) convertView.findViewById(R.id.order_total_price);
				viewHolder.opt2View.setOnClickListener(MyOrderFragment_BAK.this);
				viewHolder.opt1View = (TextView) convertView.findViewById(R.id.law_order_opt1);
				viewHolder.opt1View.setOnClickListener(MyOrderFragment_BAK.this);
				viewHolder.optLayout = (RelativeLayout) convertView.findViewById(R.id.order_opt_ly);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LawOrderViewHolder) convertView.getTag();
			}
			LawOrder bean = lawOrders.get(position);
			viewHolder.titleView.setText(bean.getOrderName());
			viewHolder.orderIdView.setText(bean.getOrderId());
			// Law orders map their status through LawOrderStatus directly, without the int parsing
			// used for customer orders.
			viewHolder.statusView.setText(LawOrderStatus.getStatus(bean.getStatus()).statusName);

			// The base class sets the option buttons for a law order in the same way as for
			// customer orders.
			updateLawOrderOptions(viewHolder.opt1View, viewHolder.opt2View, bean, viewHolder.optLayout, false);
			MTextViewUtil.setText(viewHolder.timeView, bean.getGmtCreate());
			return convertView;

		}

		public final class LawOrderViewHolder {
			public TextView titleView;
			public TextView orderIdView;
			public TextView timeView;
			public TextView statusView;
			public TextView priceView;
			public RelativeLayout optLayout;
			public TextView opt1View;
			public TextView opt2View;
		}

	}


	/**
	 * Provides six fixed, hard-coded tab labels for the horizontal tab view; the selected order
	 * type still comes from the action bar navigation index.
	 */
	public class TypeTabAdapter extends HorizontalItemView.TabAdapter {

		private Context context;

		public TypeTabAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public TextView getTabView(int position) {
			TextView tv = new TextView(context);
			// Position 0 ("all") starts selected; positions outside 0 to 5 get an empty TextView.
			switch (position) {
				case 0:
					tv.setText("全部");
					tv.setSelected(true);
					break;
				case 1:
					tv.setText("待付款");
					break;
				case 2:
					tv.setText("待接单");
					break;
				case 3:
					tv.setText("进行中");
					break;
				case 4:
					tv.setText("待确认");
					break;
				case 5:
					tv.setText("已完成");
					break;

				default:
					break;

			}
			return tv;
		}


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	/**
	 * Handler bound to the thread that creates the fragment; any message it receives starts a
	 * page-1 refresh, and cancelPendingLoad removes the queued ones.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Lx.d(TAG, "handleMessage" + msg.what);
			Lx.d(TAG, "handleMessage getData");
			loadData(REQUEST_REFRESH, "handleMessage");
			super.handleMessage(msg);
		}
	};

}
