/*
 * Shows one paged list of the user's orders, narrowed by an order status or by a search keyword,
 * and carries out follow-up actions on an order. The status comes in through the fragment
 * arguments. initView ties the adapter and the swipe layout to this fragment and starts the first
 * load. getData builds the request URL from the current page, the status and the search keyword.
 * Replies come back to onHttpOk keyed by request code: list codes are parsed by setData, and
 * action codes open the pay screen, show a contact dialog or reload the list.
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

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.order.NewOrder;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.event.NewOrderRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.NewOrderDetailActivity;
import com.dorrivik.yunhetong.order.activity.OrdrePayActivity;
import com.dorrivik.yunhetong.order.adapter.MyOrderRecyclerAdapter;
import com.dorrivik.yunhetong.order.fragment.base.BaseMyOrderOptFragment;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单，相关操作，
 * 支付订单，取消订单，订单详情
 */
public class MyOrderListFragment extends  BaseMyOrderOptFragment<NewOrder>  implements  BaseRecyclerAdapter.OnItemClickListener {
    private MyOrderRecyclerAdapter adapter;
    private RecyclerEmptyView emptyView;
    /**
     * Stays null for instances made by startForSearch, because those get no arguments, so their
     * requests carry no status filter.
     */
    private   OrderStatus mStatus;
    protected final  OrderStatus  getStatus(){
        return mStatus;
    }
    protected final  void setOrderStatus(OrderStatus status){
       mStatus=status;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
        ButterKnife.bind(this,view);
        Bundle args = getArguments();
        // The arguments are read back here because a fragment the system recreates keeps its
        // arguments but loses the field set by setOrderStatus in newInstance.
        if (args != null && args.containsKey("status")) {
            mStatus = (OrderStatus) args.getSerializable("status");
        }
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) ButterKnife.findById(view,R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) ButterKnife.findById(view,R.id.contractviewlist_fragment_swipelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyOrderRecyclerAdapter(getActivity(),this,mList, R.layout.ly_myorder_list_item);

        emptyView=new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon("没有订单","你可以去购买相应的合同服务", R.drawable.ic_empty_order);


        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // The first load starts as soon as the views exist, without waiting for the user to pull
        // down.
        onRefresh();

    }

    @Override
    public void getData(int requestCode, String from) {
       // 检查是否是搜索的时候的操作
        //判断当前处于搜索状态并且是，搜索关键词为空
        //则不进行请求数据
        if (getActivity() instanceof SearchActivity && TextUtils.isEmpty(search)) {
            // Both indicators are cleared because either a refresh or a load-more may have led
            // here, and no request will follow to stop them.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            return;
        }
        removeHandler();
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_app_manage);
        url = LxUrlUtil.setParam(url, "currentPage", mPage.getCurPage() + "");
        url = LxUrlUtil.setParam(url, "pageSize", mPage.getPageSize());
        OrderStatus status = getStatus();
        // An unset status is still sent, as an empty value, instead of being left out of the
        // query.
        url = LxUrlUtil.setParam(url, "status", status != null ? status.status + "" : "");
        // Stays empty when search is null or when encoding throws, so the search parameter is then
        // sent blank.
        String searchStr = "";
        if (search != null) {
            try {
                // The keyword is percent-encoded as UTF-8 before it goes into the query; for
                // example "a b" becomes "a+b", and each Chinese character becomes three %XX
                // groups.
                searchStr = URLEncoder.encode(search, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        url = LxUrlUtil.setParam(url, "search", searchStr);

        // The reply comes back to onHttpOk of this fragment with the same requestCode, which
        // chooses how it is handled.
        HttpClientProxy.getInstance().get(getActivity(), url, this, requestCode);
    }

    @Override
    public void notifyDataSetChange() {
        // The whole list is redrawn; no change to a single row is reported.
        adapter.notifyDataSetChanged();
    }

    /**
     * fragment 创建实例对象
     *
     * @param status 订单状态，为 null 时显示全部
     * @return 新的列表 fragment
     */
    public static Fragment newInstance(OrderStatus  status) {
        MyOrderListFragment fg = new MyOrderListFragment();
        fg.setOrderStatus(status);
        Bundle args = new Bundle();
        // The status is written to the arguments as well as to the field, so it can be read again
        // in onCreateView.
        args.putSerializable("status", status);
        fg.setArguments(args);
        return fg;
    }

    /**
     * 搜索
     *
     * @param ac 承载搜索结果的 activity
     */
    public static void startForSearch(MActionBarFragmentActivity ac) {
        // With no status, only the search keyword narrows this list, and getData loads nothing
        // inside SearchActivity while that keyword is empty.
        MyOrderListFragment myOrderFragment = new MyOrderListFragment();
        // replace swaps out whatever fragment currently fills content_frame in the given activity.
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, myOrderFragment).commit();
    }

    /**
     * A null event is ignored. Any other event reloads from page 1 through onRefresh, as the list
     * refresh handlers do.
     */
    public void onRefreshEventDispath(NewOrderRefreshEvent event){
        if(event==null){
            return;
        }
        onRefresh();
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return null;
    }

    @Override
    public void onItemClick(int position) {
        // Taps are ignored while the list is empty.
        if(mList!=null&&mList.size()>0) {
            NewOrder order=mList.get(position);
            // Only the order id is handed on to the detail screen.
            NewOrderDetailActivity.gotoOrderDetail(getActivity(),order.getOrderId());
        }
    }



    /**
     *
     * 获取订单列表的数据
     * @param object 回调的json 数据
     * @param requestCode  REQUEST  请求的类型
     */
    public  void setData(JSONObject object ,int requestCode){
        // The order rows and totalCount both sit under data; a missing totalCount is stored in
        // mPage as -1.
        JSONObject dataJson= object.optJSONObject("data");
        JSONArray result = MResultUtil.getArrayObjDATA(dataJson);
        mPage.setTotalRow(dataJson.optInt("totalCount", -1));
        final List<NewOrder> resultList = NewOrder.jsonToList(result);
        // Passes the converted orders and the request code on to the list overload of setData.
        setData(resultList, requestCode);
    }
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // The base handler runs first for every reply, including failed ones; this method then
        // stops when MResultUtil reports that the call did not succeed.
        super.onHttpOk(url, object, RequestCode);
        if(!MResultUtil.isSuccess(object)){
            return ;
        }
        switch (RequestCode){
            // Codes 1 and 2 are both list loads and follow the same parsing path.
            case 1:
                setData(object,RequestCode);
                break;
            case 2:
                setData(object,RequestCode);
                break;
            case 4://订单支付
                //进入支付界面
                JSONObject data=MResultUtil.getObjDATA(object);
                // The data object is turned into the pre-payment order info that the pay screen
                // opens with.
                OrderInfoBeforePay mOrderInfoBeforePay=OrderInfoBeforePay.jsonToObj(data);
                OrdrePayActivity.gotoPay(getActivity(),mOrderInfoBeforePay);
                break;
            case 5://订单联系方式

                JSONObject data2=MResultUtil.getObjDATA(object);
                if(data2==null){
                    return;
                }
                String email = data2.optString("email");
                String cellNum = data2.optString("cellNum");
                OrderContactDialog dialog = getOrderContactDailog( email, cellNum);
                // The dialog is shown only if it is not already on screen, so a repeated reply
                // does not show it twice.
                if(!dialog.isShowing()){
                    dialog.show();
                }

                //显示联系方式
                break;
            // Codes 8, 12, 9, 10 and 3 are the results of order actions. Each one reloads the list
            // from page 1. Codes not listed are ignored.
            case   8://订单同意
                //处理完后刷新数据
                onRefresh();
                break;
            case 12://订单不同意 处理完后刷新
                onRefresh();
                break;
            case 9://订单投诉 处理完后刷新
                onRefresh();
                break;
            case 10://提供反馈信息 处理完后刷新
                onRefresh();
                break;
            case 3://取消订单 处理完后刷新
                onRefresh();
                break;

        }

    }
}
