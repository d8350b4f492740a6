/*
 * Lists the user's contracts of every status as the entry point to contract reminders, with
 * pull-to-refresh and load-more paging from the base fragment. initView builds the list and starts
 * the first load through onRefresh. getData sends the list request, and the response arrives in
 * onHttpOk, which turns each ContractParter row into a Contract carrying only id and title and
 * hands the batch to setData. A tap forwards the chosen contract to the NoticeListActivity that
 * was set through setAC.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.NoticeListActivity;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.base.fragment.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.bean.contract.Contract;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.adapter.NoticeRecyclerAdapter;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 合同提醒的首页：列出我的合同，点一份合同进入它的提醒列表
 */
public class NoticeContactListFragment extends BaseRecyclerRefrenshFragment<Contract>
        implements BaseRecyclerAdapter.OnItemClickListener {

    public static final String TAG = "NoticeContactListFragment";

    private NoticeListActivity mAc;
    private NoticeRecyclerAdapter adapter;

    /**
     * Must be set before the user taps a row; while mAc is null, taps do nothing.
     */
    public void setAC(NoticeListActivity ac) {
        mAc = ac;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = ButterKnife.findById(view, R.id.swipe_target);
        swipeLayout = ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter works on mList, and notifyDataSetChange tells it to redraw after the data
        // changes.
        adapter = new NoticeRecyclerAdapter(getActivity(), mList, R.layout.ly_notice_contract_item);
        RecyclerEmptyView emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon("没有合同", null, R.drawable.ic_empty_notice);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Loads the first page as soon as the view is built.
        onRefresh();
    }

    @Override
    public void getData(int requestCode, String from) {
        // Requests contracts of every status for the page that mPage describes, passing an empty
        // string as the last argument.
        ContractParter.getHttpContractList(getActivity(), requestCode, this, ContractRowStatus.AllStatus, mPage, "");
    }

    @Override
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        if (!MResultUtil.isSuccess(object)) return;
        JSONObject data = MResultUtil.getObjDATA(object);
        // A failed response, or one without a rows array, returns here without calling setData, so
        // the list keeps its current contents.
        if (data == null || data.optJSONArray("rows") == null) return;
        // total falls back to -1 when the field is missing.
        mPage.setTotalRow(data.optInt("total", -1));
        List<Contract> contracts = new ArrayList<>();
        for (ContractParter parter : ContractParter.jsonToList(data.optJSONArray("rows"))) {
            Contract contract = new Contract();
            // The Contract's id is the row's contract id, not the row's own id.
            contract.setId(parter.getContractId());
            contract.setTitle(parter.getTitle());
            contracts.add(contract);
        }
        setData(contracts, requestCode);
    }

    @Override
    public void onItemClick(int position) {
        // A position outside mList is ignored instead of being used as an index.
        if (mAc != null && position < mList.size()) {
            mAc.gotoContractNoticeList(mList.get(position), false);
        }
    }
}
