/*
 * Shows a paged, pull-to-refresh list of lawyer orders, optionally filtered by status and by a
 * search string, and opens an order's detail screen when an item is tapped. onCreateView reads the
 * status from the arguments, and initView sets up the RecyclerView, an adapter over the shared
 * mList and an empty-state view, then calls onRefresh. getData builds the request URL from the
 * page state, the status and the encoded search text. onHttpOk passes page responses (codes 1 and
 * 2) to setData, which records the total count and hands the parsed orders to the base class.
 * Codes 7 and 11 and refresh events start again with onRefresh.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.order.LawOrder;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.event.LawOrderRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.LawOrderDetailActivity;
import com.dorrivik.yunhetong.order.adapter.LawOrderRecyclerAdapter;
import com.dorrivik.yunhetong.order.fragment.base.BaseLawOrderOptFragment;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawOrderListFragment extends BaseLawOrderOptFragment<LawOrder> implements BaseRecyclerAdapter.OnItemClickListener {

    public static final String TAG = "LawOrderListFragment";
    /**
     * Null means no status filter, which sends an empty status parameter.
     */
    private LawOrderStatus mStatus;
    private LawOrderRecyclerAdapter adapter;
    protected final LawOrderStatus getLawOrderStatus() {
        return mStatus;
    }

    protected final void setLawOrderStatus(LawOrderStatus s) {
        mStatus = s;
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // The status is read back from the arguments so it is still there when the fragment is
        // recreated and newInstance's direct setter call is lost.
        if (args != null && args.containsKey("status")) {
            mStatus = (LawOrderStatus) args.getSerializable("status");
        }
        initView(view);
        return view;
    }
    private RecyclerEmptyView emptyView;


    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) ButterKnife.findById(view, R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares mList with the base class, so setData only needs to be followed by
        // notifyDataSetChange for the rows to update.
        adapter = new LawOrderRecyclerAdapter(getActivity(), this, mList, R.layout.ly_laworder_list_item);
        // 设置空View
        emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon("没有订单", "你可以去购买相应的合同服务", R.drawable.ic_empty_order);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // The first load starts here, after the listeners and adapter are in place.
        onRefresh();
    }

    @Override
    public void getData(int requestCode, String from) {

        // On the search screen with no search text, the spinners are stopped and no request is
        // sent, so the list stays empty until something is typed.
        if (getActivity() instanceof SearchActivity && TextUtils.isEmpty(search)) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            return;
        }
        removeHandler();

        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_laworders);
        url = LxUrlUtil.setParam(url, "currentPage", String.valueOf(mPage.getCurPage()));
        url = LxUrlUtil.setParam(url, "pageSize", mPage.getPageSize());
        // The status enum's status value is sent as is; a null status gives an empty filter.
        url = LxUrlUtil.setParam(url, "status", getLawOrderStatus() != null ? getLawOrderStatus().status : "");

        String searchStr = "";
        if (search != null) {
            try {
                // The search text is URL-encoded, so "a b" is sent as "a+b". A null search is sent
                // as an empty parameter.
                searchStr = URLEncoder.encode(search, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        url = LxUrlUtil.setParam(url, "search", searchStr);
        HttpClientProxy.getInstance().get(getActivity(), url, this, requestCode);
    }

    @Override
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    public void setData(JSONObject object, int requestCode) {
        JSONObject jsonObj = MResultUtil.getObjDATA(object, "data");
        JSONArray result = MResultUtil.getArrayObjDATA(jsonObj);
        // When the response has no totalCount, the total row count is set to -1.
        mPage.setTotalRow(jsonObj.optInt("totalCount", -1));
        List<LawOrder> resultList = LawOrder.jsonToList(result);
        setData(resultList, requestCode);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {

        super.onHttpOk(url, object, RequestCode);
        if (!MResultUtil.isSuccess(object)) {
            return;
        }
        switch (RequestCode) {
            // Codes 7 and 11 reload the list from the start.
            case 7:
                onRefresh();
                break;
            // Codes 1 and 2 both carry a page of orders; the code is passed on so the base setData
            // can handle the two kinds of load differently.
            case 1:
            case 2:
                setData(object, RequestCode);
                break;
            case 11:
                onRefresh();
                break;
        }

    }

    /**
     * No status argument is set, so this list runs without a status filter, which suits a search
     * screen.
     */
    public static void startForSearch(MActionBarFragmentActivity ac) {
        LawOrderListFragment myOrderFragment = new LawOrderListFragment();
        ac.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, myOrderFragment).commit();
    }

    /**
     * The status is set both directly and in the arguments; onCreateView reads it from the
     * arguments.
     */
    public static Fragment newInstance(LawOrderStatus status) {
        LawOrderListFragment fg = new LawOrderListFragment();
        fg.setLawOrderStatus(status);
        Bundle args = new Bundle();
        args.putSerializable("status", status);
        fg.setArguments(args);
        return fg;
    }

    /**
     * A null event is ignored; any other event reloads the list from the start.
     */
    public void onRefreshEventDispath(LawOrderRefreshEvent event) {
        if (event == null)
            return;
        onRefresh();
    }


    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateView, so this relies on onCreateView having run for this
        // view.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int position) {
        // Taps on an empty list, such as on the empty-state view, do nothing.
        if (mList == null || mList.size() <= 0) {
            return;
        }

        LawOrder order = mList.get(position);
        if (order == null) {
            return;
        }

        // Only the order id is passed; the detail screen loads the order again itself.
        LawOrderDetailActivity.gotoOrderDetail(getActivity(), order.getOrderId());
    }

}
