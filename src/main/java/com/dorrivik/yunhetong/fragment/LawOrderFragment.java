/*
 * Shows a paged list of law orders, filtered by an optional status read from the fragment
 * arguments and by the search key, with pull-to-refresh and pull-to-load-more. loadData builds the
 * query URL from paging, status and search key, then sends it. onHttpOk passes list replies
 * through handleResponse into updateList, which replaces or extends orders and refreshes the inner
 * adapter that reads that same list. Other request codes, raised by order actions, reload from
 * page 1 or open the payment screen or a contact dialog. Inside SearchLawOrderActivity no load
 * starts on creation and pull-to-refresh is off.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.LawOrderActivity;
import com.dorrivik.yunhetong.activiy.OrdrePayActivity;
import com.dorrivik.yunhetong.activiy.SearchLawOrderActivity;
import com.dorrivik.yunhetong.bean.LawOrder;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.fragment.base.BaseOrderOptFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawOrderFragment extends BaseOrderOptFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    public static final String TAG = "MyOrderFragment";
    private static final String ARG_STATUS = "status";

    public LawOrderAdapter adapter;
    /**
     * Rows shown in the list: null before the first reply, replaced on a refresh and extended on
     * action 2 in updateList.
     */
    List<LawOrder> orders;
    /**
     * When null, loadData passes the status parameter as an empty string.
     */
    private LawOrderStatus status;

    protected final LawOrderStatus getStatus() {
        return status;
    }

    protected final void setStatus(LawOrderStatus status) {
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments survive when the framework re-creates the fragment, so the status is read back
        // from them here; a fragment made by showIn has no arguments and keeps a null status.
        if (getArguments() != null && getArguments().containsKey(ARG_STATUS)) {
            setStatus((LawOrderStatus) getArguments().getSerializable(ARG_STATUS));
        }
        View ui = inflater.inflate(R.layout.ly_myorder_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        // Paging starts at page 1 before any request, so the first load asks for currentPage 1.
        paging.setCurrentPage(1);
        initView();
        // On the search screen no request is sent here; the list stays empty until loadData is
        // called.
        if(getActivity() instanceof SearchLawOrderActivity){

        }else{
            loadData(REFRESH_REQUEST, "onCreateView");
        }
        return ui;
    }

    @Override
    public void initView() {
        listView = (me.maxwin.view.XListView) mAQuery.id(R.id.pull_refresh_list).getView();
        // Load-more starts on; updateList turns it off when the rows held fall short of a full
        // page.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Row taps go to onItemClick, which maps the list position back to an index in orders.
        listView.setOnItemClickListener(this);

        CommonEmptyView.setCommonEmptyView(getActivity(), listView, null)
                .setMNoticeAndIcon(R.string.tip_em_no_order, R.drawable.ic_empty_contract);

        // Replaces the earlier setPullRefreshEnable(true), so pull-to-refresh is off only on the
        // search screen.
        if (!(getActivity() instanceof SearchLawOrderActivity)) {
            listView.setPullRefreshEnable(true);
        } else {
            listView.setPullRefreshEnable(false);
        }
    }

    @Override
    public void loadData(int action, String from) {
        Lx.d("MyOrderFragment", "getData" + from);
        // Returns before touching loading, so a detached fragment never leaves the loading flag
        // set.
        if (!isAdded()) {
            return;
        }
        // Only one list request runs at a time: while the flag is set, further calls return
        // without sending; onHttpComplete calls stopLoadingState once a request ends.
        if (!loading.get()) {
            loading.set(true);
        } else {
            return;
        }
        // A refresh always restarts at page 1, so a pull after several load-mores fetches only the
        // first page again.
        if (action == REFRESH_REQUEST) {
            paging.setPage(1);
        }
        removeRefreshMessages();

        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, action, getActivity());

        String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_laworder);
        url = UrlBuilder.addParam(url, "currentPage", String.valueOf(paging.getCurrentPage()));
        url = UrlBuilder.addParam(url, "pageSize", paging.getPageSize());
        LawOrderStatus status = getStatus();
        // A null status is passed to addParam as an empty string instead of being left out.
        String statusString = status != null ? status.status : "";
        url = UrlBuilder.addParam(url, "status", statusString);
        url = UrlBuilder.addParam(url, "search", searchKey);

        // The progress dialog is tied to this request; cb carries action, which comes back as
        // RequestCode in the callbacks below.
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, JSONObject.class, cb);
    }

    public void handleResponse(JSONObject object, int action) {
        JSONArray result = JsonUtils.getDataArray(object);
        // totalCount falls back to -1 when the reply lacks it.
        paging.setTotalCount(object.optInt("totalCount", -1));
        updateList(action, result);
    }

    public void updateList(int action, JSONArray result) {
        Lx.d("MyOrderFragment", "setLawOrderAdapter");

        List<LawOrder> resultList = LawOrder.jsonToList(result);
        // Action 2 appends the new page to the rows already shown; any other action, or a null
        // list on either side, replaces orders. E.g. 10 rows shown plus a 10-row page give 20,
        // while a refresh that returns 10 rows leaves 10.
        if (action == 2 && orders != null && resultList != null) {
            orders.addAll(resultList);
        } else {
            orders = resultList;
        }
        // A new adapter is made the first time, or when the list has no adapter, e.g. after the
        // view was re-created; otherwise the existing adapter is only notified.
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new LawOrderAdapter(getActivity());
            listView.setAdapter(adapter);
            Lx.d("MyOrderFragment", "setLawOrderAdapter 2");
        }
        adapter.notifyDataSetChanged();
        // Load-more stays on only while orders holds at least a full page: with a page size of 10,
        // a first page of 7 rows turns it off.
        if (orders != null && orders.size() >= paging.getPageSize()) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
        // A reply the server marks as failed is dropped for every request code, so no list update,
        // reload or dialog follows.
        if(!JsonUtils.isSuccess(object)){
            return;
        }
        switch (RequestCode) {
            case REFRESH_REQUEST:
                // Only a refresh updates the refresh time shown on the list.
                listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
                handleResponse(object, RequestCode);
                break;
            case LOAD_MORE_REQUEST:
                handleResponse(object, RequestCode);
                break;
            // Order actions that change an order reload the list from page 1 instead of editing
            // the row in place.
            case REQUEST_CANCEL_ORDER:
                loadData(REFRESH_REQUEST, "REQUEST_CANCEL");
                break;
            case REQUEST_BEFORE_PAY_INFO:
                JSONObject data = JsonUtils.getData(object);
                JSONObject orderObj = JsonUtils.getJSONObject(data, "order");
                // balance defaults to -1 and useBal to false when the data lacks them; both go
                // into the pre-pay bean handed to the payment screen.
                long balance = data.optLong("balance", -1);
                boolean useBal = data.optBoolean("useBal", false);
                OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(orderObj, balance,
                        useBal);
                OrdrePayActivity.start(getActivity(), mOrderInfoBeforePay);
                break;
            case REQUEST_CONTACT:
                JSONObject dataObject = JsonUtils.getData(object);
                if (dataObject != null) {
                    String email = dataObject.optString("email");
                    String cellNum = dataObject.optString("cellNum");
                    OrderContactDialog showContactDialog = showContactDialog(email, cellNum);
                    // Skips show() when that dialog is already on screen.
                    if (!showContactDialog.isShowing()) {
                        showContactDialog.show();
                    }
                }
                break;
            case REQUEST_LAW_SUBMIT_RESULT:
                loadData(REFRESH_REQUEST, "REQUEST_LAWORDER_SUBMIT_RESULT");
                break;
            case REQUEST_USER_AGREE:
                loadData(REFRESH_REQUEST, "REQUEST_USER_AGREE_ORDER");
                break;
            case REQUEST_COMPLAINT:
                loadData(REFRESH_REQUEST, "REQUEST_USER_COMPLIAN_ORDER");
                break;
            case REQUEST_FEEDBACK:
                loadData(REFRESH_REQUEST, "REQUEST_USER_ORDER_FEEDBACL");
                break;
            case REQUEST_LAW_ACCEPT:
                loadData(REFRESH_REQUEST, "REQUEST_LAW_ORDER_ACCEPT");
                break;
            case REQUEST_UNAGREE:
                loadData(REFRESH_REQUEST, "REQUEST_USER_ORDER_UNAGREE");
                break;
            default:
                break;

        }
    }

    @Override
    public void onHttpError(String url, String msg, AjaxStatus status, int RequestCode) {
        super.onHttpError(url, msg, status, RequestCode);

    }

    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
        // stopLoadingState runs before the base handling for every request code, the order actions
        // included.
        stopLoadingState();
        super.onHttpComplete(url, status, RequestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list puts one header row before the data, so position 1 is orders index 0; a tap on
        // the header gives -1 and is ignored, as is any position past the last order.
        int realPosition = position - 1;
        if (orders != null && realPosition >= 0 && realPosition < orders.size()) {
            if (orders != null) {
                LawOrder order = orders.get(realPosition);
                // The detail screen is opened with the order id only.
                LawOrderActivity.start(getActivity(), order.getOrderId(), LawOrderActivity.class);
            }
        }
    }

    /**
     * Shows an unfiltered list: the fragment has no arguments, so its status stays null.
     */
    public static void showIn(MActionBarFragmentActivity ac) {
        LawOrderFragment myOrderFragment = new LawOrderFragment();
        ac.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, myOrderFragment).commit();
    }

    /**
     * The status is kept in a field and in arguments. A null status means no filter.
     */
    public static Fragment newInstance(LawOrderStatus status) {
        LawOrderFragment fg = new LawOrderFragment();
        fg.setStatus(status);
        Bundle args = new Bundle();
        // Keeping the status in arguments lets onCreateView restore it after the fragment is
        // re-created.
        args.putSerializable(ARG_STATUS, status);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Works on the outer orders list rather than its own copy; updateList swaps or extends that
     * list and then calls notifyDataSetChanged.
     */
    public class LawOrderAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public LawOrderAdapter(Context mContext) {
            super();
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            Lx.d("MyOrderFragment", "LawOrderAdatper getCount");
            return orders != null ? orders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not exposed; onItemClick reads orders by position instead.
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
            // A null list counts as empty, the same as a list with no rows.
            return orders == null || orders.size() == 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A new row caches its child views in a ViewHolder stored as the view tag; recycled
            // rows reuse it, so the lookups and listener setup run once per row view.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ly_laworder_list_item, null);
                viewHolder.orderId = (TextView) convertView.findViewById(R.id.order_orderid);
                viewHolder.contractTitle = (TextView) convertView.findViewById(R.id.order_contract_title);
                viewHolder.title = (TextView) convertView.findViewById(R.id.order_title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.order_time);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.order_orderstatus);
                viewHolder.opt2Button = (TextView) convertView.findViewById(R.id.law_order_opt2);
                viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.order_total_price);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_orderlist_item_icon);
                // Both option buttons send their clicks to the fragment itself;
                // updateLawOrderOptions below sets up the buttons for each order.
                viewHolder.opt2Button.setOnClickListener(LawOrderFragment.this);
                viewHolder.opt1Button = (TextView) convertView.findViewById(R.id.law_order_opt1);
                viewHolder.opt1Button.setOnClickListener(LawOrderFragment.this);
                viewHolder.optLayout = (RelativeLayout) convertView.findViewById(R.id.order_opt_ly);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LawOrder bean = orders.get(position);
            // Service type "2" gets the writing icon; every other value gets the checking icon.
            if (bean.getSrvType().equals("2")) {
                viewHolder.icon.setImageResource(R.drawable.ic_order_lawyer_write_24);
            } else {
                viewHolder.icon.setImageResource(R.drawable.ic_order_lawyer_check_24);
            }
            viewHolder.title.setText(bean.getOrderName());
            viewHolder.orderId.setText(bean.getOrderId());
            // The order's status code is mapped through LawOrderStatus to its display name.
            viewHolder.statusText.setText(LawOrderStatus.getStatus(bean.getStatus()).statusName);
            // Runs on every bind, recycled rows included, so the buttons follow this row's order
            // and not the one the view showed before.
            updateLawOrderOptions(viewHolder.opt1Button, viewHolder.opt2Button, bean,
                    viewHolder.optLayout, false);
            TextBinder.setText(viewHolder.time, bean.getGmtCreate());
            // The contract title is passed with a limit of 8.
            TextBinder.setLimitedText(viewHolder.contractTitle, bean.getContractTitle(), 8);

            return convertView;
        }

        public final class ViewHolder {
            public TextView orderId;
            public TextView contractTitle;
            public TextView title;
            public TextView time;
            public TextView statusText;
            public TextView totalPrice;
            public TextView opt1Button;
            public TextView opt2Button;
            public ImageView icon;
            public RelativeLayout optLayout;
        }

    }

}
