/*
 * Shows the user's messages in a pull-to-refresh, load-more list and routes taps to contract or
 * order detail screens. onCreateView binds views, builds the adapter over the base class's mList
 * and sends the first sync with request code 1; getData does the same for later loads and, for
 * code 1, also marks all messages read with code 0. onHttpOk ignores code 0, opens contract detail
 * for REQUEST_CODE_GETPARTER, and treats every other successful response as a page of rows passed
 * to setData.
 */
package com.dorrivik.yunhetong.msg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnRefreshListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.msg.adapter.MyMsgAdapter;
import com.dorrivik.yunhetong.order.activity.LawOrderDetailActivity;
import com.dorrivik.yunhetong.order.activity.NewOrderDetailActivity;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListFragment extends BaseRecyclerRefrenshFragment<ContractMessages> implements BaseRecyclerAdapter.OnItemClickListener, OnRefreshListener {
    /**
     * Must differ from 0 and from the paging request codes, since onHttpOk routes responses by
     * code alone.
     */
    public static final int REQUEST_CODE_GETPARTER = 1001;
    RecyclerEmptyView emptyView;
    private MyMsgAdapter adapter;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
        unbinder = ButterKnife.bind(this, ui);
        initView(ui);
        // Request code 1 here, but without the read-all call that getData adds for code 1.
        ContractMessages.sync(getActivity(), this, mPage, 1, true);
        return ui;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) ButterKnife.findById(view, R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyMsgAdapter(getActivity(), mList, R.layout.ly_contract_msg_item);
        emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon(null, null, R.drawable.ic_empty_msg);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_msg_list);
    }

    @Override
    public void getData(int requestCode, String from) {
        ContractMessages.sync(getActivity(), this, mPage, requestCode, false);
        // Only for code 1, the same code the first load uses, are all messages also marked read;
        // code 0 keeps that reply out of the list handling.
        if (requestCode == 1) {
            ContractMessages.httpReadAllMsg(getActivity(), this, 0);
        }
    }


    @Override
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // Code 0 is the read-all request from getData; its reply is not parsed.
        if (RequestCode == 0) {
            return;
        }
        if (MResultUtil.isSuccess(object)) {
            if (REQUEST_CODE_GETPARTER == RequestCode) {
                ContractParter parter = ContractParter.jsonToObjt(object);
                if (parter != null) {
                    MyContractActivity.gotoContactDetail(getActivity(), parter);
                }
            }else {
                JSONObject dataJson =  object.optJSONObject("data");
                // A response without data.rows leaves both the list and the page total untouched.
                if (dataJson!=null && dataJson.optJSONArray("rows") != null) {
                    JSONArray array = MResultUtil.getArrayObjDATA(dataJson, "rows");
                    // A missing total is stored as -1.
                    mPage.setTotalRow(dataJson.optInt("total",-1));
                    List<ContractMessages> contractMessagesList = ContractMessages.jsonToList(array);
                    setData(contractMessagesList,RequestCode);
                }
            }
        }
    }


    /**
     * Law orders open LawOrderDetailActivity, others NewOrderDetailActivity, both keyed by order
     * id.
     */
    private void getOrderInfo(String orderId, boolean isLaw) {
        if (isLaw) {
            LawOrderDetailActivity.gotoOrderDetail(getActivity(), orderId);
        } else {
            NewOrderDetailActivity.gotoOrderDetail(getActivity(), orderId);
        }
    }


    @Override
    public void onItemClick(int position) {
        // Taps after the fragment is detached are ignored, since navigation needs getActivity().
        if (!isAdded()) {
            return;
        }
        ContractMessages contractMsg = mList.get(position);
        // Both checks run, so a message that allows both starts the partner lookup, whose reply
        // arrives under REQUEST_CODE_GETPARTER, and also opens the order screen.
        if (contractMsg.canGotoContract()) {
            ContractParter.getContractParterCid(getActivity(), contractMsg.getContractId(), REQUEST_CODE_GETPARTER, this);
        }
        if (contractMsg.canGotoOrder()) {
            getOrderInfo(contractMsg.getOrderId(), contractMsg.isLawOrderMsg());
        }
    }

}
