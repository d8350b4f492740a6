/*
 * Shows one page-by-page list of the user's orders, filtered by an optional status and by the
 * search key. loadData builds the list request from paging, status and searchKey, and sends it
 * with an HttpCallback that reports back to this fragment. onHttpOk routes each reply by request
 * code. List replies go through handleOrderResponse into setOrderAdapter, which replaces or
 * extends the shared orders list. Order actions trigger a fresh reload, pre-pay info opens the
 * payment screen, and contact info opens a dialog. OrderAdapter has no data of its own and reads
 * orders straight from the fragment, so the list and the adapter must change together.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyOrderActivity;
import com.dorrivik.yunhetong.activiy.OrdrePayActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.activiy.SearchOrderActivity;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.bean.UmCustomerOrder;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.enums.OrderType;
import com.dorrivik.yunhetong.fragment.base.BaseOrderOptFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.listener.OnSearchListener;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderFragment extends BaseOrderOptFragment implements AdapterView.OnItemClickListener, OnSearchListener {

	public static final String TAG = "MyOrderFragment";
	private static final String ARG_STATUS = "status";

	/**
	 * Created once on the first list reply and then reused, so every row view reads the current
	 * orders field through it.
	 */
	public OrderAdapter orderAdapter;

	/**
	 * Null until the first reply arrives; replaced on a refresh and extended on a page append.
	 */
	List<UmCustomerOrder> orders;

	private OrderStatus status;
	protected final OrderStatus getStatus() {
		return status;
	}

	protected final void setStatus(OrderStatus status) {
		this.status = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the filter from the arguments, because a fragment recreated by the system keeps
		// its arguments but loses the field set in newInstance.
		if (getArguments() != null && getArguments().containsKey(ARG_STATUS)) {
			setStatus((OrderStatus) getArguments().getSerializable(ARG_STATUS));
		}
		View ui = inflater.inflate(R.layout.ly_myorder_fragment, container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		// Starts from the first page so that the initial load below fetches page one.
		paging.setCurrentPage(1);
		initView();
		// Runs on every view creation, so returning to this fragment reloads page one.
		loadData(REFRESH_REQUEST, "onCreateView");
		return ui;
	}

	@Override
	public void initView() {
		listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		listView.setLongClickable(true);
		CommonEmptyView.setCommonEmptyView(getActivity(), listView, null).setMNoticeAndIcon(R.string.tip_em_no_order, R.drawable.ic_empty_contract);
		// Inside the order search screen the list is driven only by search keys, so
		// pull-to-refresh is turned off there.
		if(!(getActivity() instanceof SearchOrderActivity)){
			listView.setPullRefreshEnable(true);
		}else{
			listView.setPullRefreshEnable(false);
		}
	}

	/**
	 * Stores the key used in the next URL, then reloads from page one.
	 */
	public void onSearch(String key) {
		searchKey = key;
		loadData(REFRESH_REQUEST, "search");
	}

	@Override
	public void loadData(int requestCode, String from) {
		// On the general search screen nothing is requested until a non-empty key exists, so the
		// list stays empty instead of showing all orders.
		if(getActivity() instanceof SearchActivity && TextUtils.isEmpty(searchKey)){
			return;
		}
		Lx.d(TAG, "getData " + from);
		// While loading is set, the request is dropped rather than queued. This method sets the
		// flag but never clears it.
		if (!loading.get()) {
			loading.set(true);
			if (requestCode == REFRESH_REQUEST) {
				// Only a refresh rewinds paging; other codes request whatever page paging
				// currently holds.
				paging.setPage(1);
			}
			removeRefreshMessages();
			HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, requestCode, getActivity());
			String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_order_list);
			url = UrlBuilder.addParam(url, "currentPage", String.valueOf(paging.getCurrentPage()));
			url = UrlBuilder.addParam(url, "pageSize", paging.getPageSize());
			OrderStatus status = getStatus();
			// A null status sends an empty status parameter, which is how the unfiltered tab asks
			// for all orders.
			url = UrlBuilder.addParam(url, "status", status != null ? String.valueOf(status.status) : "");
			url = UrlBuilder.addParam(url, "search", searchKey);

			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, JSONObject.class, cb);
		}
	}

	/**
	 * A missing totalCount is stored as -1 before the rows are handed to the adapter.
	 */
	public void handleOrderResponse(JSONObject object, int requestCode) {
		JSONArray result = JsonUtils.getDataArray(object);
		paging.setTotalCount(object.optInt("totalCount", -1));
		setOrderAdapter(requestCode, result);
	}

	public void setOrderAdapter(int requestCode, JSONArray result) {
		Lx.d(TAG, "setMyOrderAdapter");
		List<UmCustomerOrder> resultList = UmCustomerOrder.jsonToList(result);
		// request code 2 appends the next page, anything else replaces the list
		if (requestCode == 2 && orders != null && resultList != null) {

			orders.addAll(resultList);
		} else {

			orders = resultList;
		}
		// Captured before the adapter is set again and notified, so that an appended page keeps the
		// scroll position instead of jumping to the top.
		int firstSelect = listView.getFirstVisiblePosition();
		// Re-setting the existing adapter resets the scroll, which is why firstSelect is taken
		// above. A new adapter is built only on the first reply or when the list has none.
		if (orderAdapter != null && listView.getAdapter() != null) {
			listView.setAdapter(orderAdapter);

		} else {
			orderAdapter = new OrderAdapter(getActivity());
		    listView.setAdapter(orderAdapter);
			Lx.d(TAG, "setMyOrderAdapter 2");
		}

		orderAdapter.notifyDataSetChanged();
		// Only the literal code 2 restores the position, matching the append case above. A refresh
		// leaves the list at the top.
		if (2 == requestCode && firstSelect >= 0) {
			listView.setSelection(firstSelect);
		}
		// Load-more stays on only while the whole list holds at least one page. For example, with
		// a page size of 10, a first page of 7 orders turns it off and a first page of 10 keeps it
		// on.
		if (orders != null && orders.size() >= paging.getPageSize()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}
	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
		// Failed replies are ignored here, so the list and any dialogs stay as they were.
		if (JsonUtils.isSuccess(object)) {
			switch (RequestCode) {
			case REFRESH_REQUEST:
				// Only a refresh updates the pull header's last-refresh time; a page append does
				// not.
				listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
				handleOrderResponse(object, RequestCode);
				break;
			case LOAD_MORE_REQUEST:
				handleOrderResponse(object, RequestCode);
				break;
			case REQUEST_BEFORE_PAY_INFO:
				JSONObject data = JsonUtils.getDataObject(object);
				JSONObject order = JsonUtils.optObject(data, "order");
				// Missing balance defaults to -1 and missing useBal to false before the pay screen
				// is opened.
				OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(order, data.optLong("balance", -1), data.optBoolean("useBal", false));
				OrdrePayActivity.start(getActivity(), mOrderInfoBeforePay);
				break;
			// Each order action that follows re-fetches page one, so the changed order shows its
			// new status and buttons.
			case REQUEST_LAW_SUBMIT_RESULT:
				loadData(REFRESH_REQUEST, "REQUEST_LAWORDER_SUBMIT_RESULT");
				break;
			case REQUEST_COMPLAINT:
				loadData(REFRESH_REQUEST, "REQUEST_USER_COMPLIAN_ORDER");
				break;
			case REQUEST_FEEDBACK:
				loadData(REFRESH_REQUEST, "REQUEST_USER_ORDER_FEEDBACL");
				break;
			case REQUEST_UNAGREE:
				loadData(REFRESH_REQUEST, "REQUEST_USER_ORDER_UNAGREE");
				break;
			case REQUEST_USER_AGREE:
				loadData(REFRESH_REQUEST, "REQUEST_USER_AGREE_ORDER");
				break;
			case REQUEST_LAW_ACCEPT:
				loadData(REFRESH_REQUEST, "REQUEST_LAW_ORDER_ACCEPT");
				break;

			case REQUEST_CANCEL_ORDER:
				loadData(REFRESH_REQUEST, "REQUEST_CANCEL");
				break;
			case REQUEST_CONTACT:
				JSONObject orderJsonObject = JsonUtils.getDataObject(object);
				// A null data object skips the dialog. Missing email or cellNum become empty
				// strings through optString.
				if(orderJsonObject != null){
					String email = orderJsonObject.optString("email");
					String cellNum = orderJsonObject.optString("cellNum");
					OrderContactDialog dialog = showContactDialog(email, cellNum);
					// The dialog from showContactDialog may already be visible, so show is called
					// only when it is not.
					if(!dialog.isShowing()){
						dialog.show();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onHttpError(String url, String msg, AjaxStatus status, int RequestCode) {
		super.onHttpError(url, msg, status, RequestCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Lx.d("BaseOrderActivity", "onItemClick");
		// Position 0 is the list's header row, so row N maps to orders index N-1. Out-of-range
		// positions are ignored.
		int pos = position - 1;
		if (orders != null && pos >= 0 && pos < orders.size() && orders != null) {
			UmCustomerOrder order = orders.get(pos);
			// Only LxShiServer orders whose status name matches neither of the two excluded names
			// open the detail screen. Integer.parseInt throws on a non-numeric status string.
			if(OrderType.LxShiServer.type.equals(order.getOrderType())){
				if(!OrderStatus.getStatus(Integer.parseInt(order.getStatus())).statusName.equals("待付款") &&
						!OrderStatus.getStatus(Integer.parseInt(order.getStatus())).statusName.equals("已取消")){
					MyOrderActivity.start(getActivity(), order.getOrderId(), MyOrderActivity.class);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	/**
	 * The status is kept in a field and in arguments. A null status means no filter.
	 */
	public static Fragment newInstance(OrderStatus status) {
		MyOrderFragment fg = new MyOrderFragment();
		fg.setStatus(status);
		Bundle args = new Bundle();
		args.putSerializable(ARG_STATUS, status);
		fg.setArguments(args);
		return fg;
	}

	/**
	 * Puts a fragment with no arguments into content_frame, so its status stays null and it lists
	 * all orders.
	 */
	public static void showIn(MActionBarFragmentActivity activity) {
		MyOrderFragment myOrderFragment = new MyOrderFragment();
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, myOrderFragment).commit();
	}

	/**
	 * Same effect as onSearch: the new key replaces the old one and page one is reloaded.
	 */
	public void onSearchKeyChanged(String key) {
		searchKey = key;
		loadData(REFRESH_REQUEST, "searchKey");
	}

	/**
	 * Row data comes from the outer orders field. getItem returns null and getItemId returns 0, so
	 * callers index orders themselves, as onItemClick does.
	 */
	public class OrderAdapter extends BaseAdapter {
		public LayoutInflater inflater;

		public OrderAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			Lx.d(TAG, "MyOrderAdpter getCount");
			return orders != null ? orders.size() : 0;
		}

		public boolean isEmpty() {
			// Treats both a null list and an empty list as empty, so the empty view shows before
			// the first reply too.
			return orders == null || orders.size() == 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			OrderViewHolder viewHolder;
			// Row views are inflated once and their child views cached in the tag. Recycled rows
			// skip inflation and findViewById.
			if (convertView == null) {
				viewHolder = new OrderViewHolder();
				convertView = inflater.inflate(R.layout.ly_myorder_list_item, null);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.order_orderstatus);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_orderlist_item_icon);
				viewHolder.contractTitleView = (TextView) convertView.findViewById(R.id.order_contract_title);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.order_title);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.order_time);
				viewHolder.orderIdView = (TextView) convertView.findViewById(R.id.order_orderid);
				viewHolder.opt2View = (TextView) convertView.findViewById(R.id.order_opt2);
				viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.order_total_price);
				// Both action buttons send clicks to the fragment, which handles them for
				// whichever order updateOrderOptions bound to the row.
				viewHolder.opt2View.setOnClickListener(MyOrderFragment.this);
				viewHolder.opt1View = (TextView) convertView.findViewById(R.id.order_opt1);
				viewHolder.opt1View.setOnClickListener(MyOrderFragment.this);
				viewHolder.optLayout = (RelativeLayout) convertView.findViewById(R.id.order_opt_ly);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (OrderViewHolder) convertView.getTag();
			}

			UmCustomerOrder bean = orders.get(position);

			viewHolder.titleView.setText(bean.getOrderName());
			viewHolder.orderIdView.setText(bean.getOrderId());
			viewHolder.statusView.setText(OrderStatus.getStatus(Integer.parseInt(bean.getStatus())).statusName);
			viewHolder.totalPriceView.setText("￥ " + bean.getTotalPriceStr() + "/份");

			// Rebinds the buttons on every call, because a recycled row may still show the options
			// of a different order.
			updateOrderOptions(viewHolder.opt1View, viewHolder.opt2View, bean, viewHolder.optLayout, false);

			// The icon depends on two fields: srvType "2" picks the first icon pair, and isUrgent
			// "12" picks the 12 variant within a pair, else the 24 one.
			if(bean.getSrvType().equals("2")){//律师起草
				if(bean.getIsUrgent().equals("12")){//十二小时交稿
					viewHolder.iconView.setImageResource(R.drawable.ic_order_lawyer_write_12);
				}else{
					viewHolder.iconView.setImageResource(R.drawable.ic_order_lawyer_write_24);
				}
			}else{//律师审核
				if(bean.getIsUrgent().equals("12")){//十二小时交稿
					viewHolder.iconView.setImageResource(R.drawable.ic_order_lawyer_check_12);
				}else{
					viewHolder.iconView.setImageResource(R.drawable.ic_order_lawyer_check_24);
				}
			}

			TextBinder.setText(viewHolder.timeView, bean.getGmtCreate());
			// Passes a limit of 8 to TextBinder.setLimitedText when binding the contract title.
			TextBinder.setLimitedText(viewHolder.contractTitleView, bean.getContractTitle(), 8);
			return convertView;
		}

		/**
		 * One per inflated row, stored in its tag and reused whenever the row is recycled.
		 */
		public final class OrderViewHolder {
			public TextView opt1View;//按钮1
			public TextView opt2View;//按钮2
			public TextView titleView;
			public TextView contractTitleView;
			public ImageView iconView;
			public TextView orderIdView;
			public TextView timeView;
			public TextView statusView;
			public TextView totalPriceView;//总价
			public RelativeLayout optLayout;
		}
	}
}
