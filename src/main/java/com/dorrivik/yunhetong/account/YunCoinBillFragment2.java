/*
 * Shows the Yun coin bill list in a swipe layout that can refresh and load more. initView wires
 * the RecyclerView, adapter, empty view and both swipe listeners, then calls onRefresh at once.
 * getData requests the page held in mPage and passes this fragment as the callback. onHttpOk
 * records the total row count and stores the server balance in UserManager before handing the
 * parsed rows to setData. The adapter reads that stored balance back when it binds rows.
 */
package com.dorrivik.yunhetong.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.YunCoinBill;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;

import org.json.JSONObject;

public class YunCoinBillFragment2 extends BaseRecyclerRefrenshFragment<YunCoinBill> implements BaseRecyclerAdapter.OnItemClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds before initView runs, and the Unbinder kept here is released in
        // onDestroyView.
        View view = inflater.inflate(R.layout.ly_yuncoin_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private YunBillRecyclerAdapter adapter;
    Unbinder unbinder;
    private RecyclerEmptyView emptyView;

    @Override
    public void initView(View view) {
        recyclerView = ButterKnife.findById(view, R.id.swipe_target);
        swipeLayout = ButterKnife.findById(view, R.id.yunbi_fragment_swipelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter is given mList itself, so changes to that list appear once
        // notifyDataSetChange is called.
        adapter = new YunBillRecyclerAdapter(getActivity(), mList, R.layout.yuncoinbill_list_item);

        emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon("你还没有购买云币", null, R.drawable.ic_empty_bi);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Loads the first page straight away, after the adapter and listeners are in place.
        onRefresh();
    }


    @Override
    public String getToobarCustomTitle() {
        return "云币";
    }

    @Override
    public void getData(int requestCode, String from) {
        YunCoinBill.getHttpYunCoinBillList(getActivity(), requestCode, this, mPage);
    }

    @Override
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void smoothScroolRecycler() {
        recyclerView.smoothScrollBy(0, 200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // Only a success result that carries a rows array changes anything beyond the super call.
        // total falls back to -1 when it is missing. The balance is stored before setData, so rows
        // bound afterwards read the new value.
        if (MResultUtil.isSuccess(object) && MResultUtil.getArrayObjDATA(object, "rows") != null) {
            mPage.setTotalRow(object.optInt("total", -1));
            List<YunCoinBill> contractListLocal = YunCoinBill.jsonToList(MResultUtil.getArrayObjDATA(object, "rows"));
            String balance = object.optString("balance");
            UserManager.updateBalance(balance);
            setData(contractListLocal, RequestCode);
        }
    }

    /**
     * Swaps a new instance into the host's content_frame and commits the transaction without
     * adding it to the back stack.
     */
    public static void start(MActionBarFragmentActivity ac) {
        YunCoinBillFragment2 fg = new YunCoinBillFragment2();
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }

}
