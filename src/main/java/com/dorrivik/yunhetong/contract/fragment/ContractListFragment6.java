/*
 * Shows one tab of the contract list, filtered by a ContractRowStatus and an optional search key,
 * in a RecyclerView inside a swipe layout that supports pull-to-refresh and load-more. Both
 * gestures, and search(), go through getData. getData builds one HTTP request from the shared
 * Page, the status and the encoded key. onHttpOk then replaces or appends rows in mList, and
 * onHttpComplete stops the indicator and settles the page number. Refresh requests can also come
 * from EventBus: the enclosing tab fragment calls onRefreshEventDispath, and sticky per-role
 * events reach the onEvent handlers of tabs that were hidden when the change happened.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.ContractListRecyclerAdapter;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnLoadMoreListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnRefreshListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.event.ContractListRefreshAllEvent;
import com.dorrivik.yunhetong.event.ContractListRefreshFromEvent;
import com.dorrivik.yunhetong.event.ContractListRefreshToEvent;
import com.dorrivik.yunhetong.fragment.base.BaseNoActionBarFragment;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the swipe layout's refresh and load-more listener, as the search screen's key receiver
 * and as the adapter's row-click listener.
 */
public class ContractListFragment6 extends BaseNoActionBarFragment implements OnRefreshListener, OnLoadMoreListener, SearchActivity.SearchInvoke, ContractListRecyclerAdapter.OnItemClickListener {


    RecyclerView contractListRecycler;
    private LinearLayoutManager layoutManager;
    ContractListRecyclerAdapter adapter;

    /**
     * Request type codes; onHttpOk and onHttpComplete compare their flag with these to choose
     * between replacing and appending rows.
     */
    public static final byte REQUEST_REFRESH = 1;
    public static final byte REQUEST_LOADMORE = 2;

    /**
     * Bundle key under which onSaveInstanceState stores the status filter.
     */
    public static final String ContractRowStatusSaveIns = "ContractRowStatusSaveIns";


    /**
     * Paging state shared with each request: getData hands it to the HTTP call, onHttpOk stores
     * the total row count in it, and onLoadMore checks canLoadMore before moving to the next page.
     */
    private Page mPage = new Page();

    // Last page whose rows are in mList; the page is set back to it when a load-more fails.
    private int mLoadedPage = 1;

    @BindView(R.id.contract_fragment_swipelayout)
    SwipeToLoadLayout swipelayout;


    private List<ContractParter> mList = new ArrayList<>();

    /**
     * Search text sent with every request; only search() changes it.
     */
    private String mSearchKey = "";

    /**
     * Filter for this list; set by newInstance or startForSearch, and restored from saved state
     * after the fragment is re-created.
     */
    private ContractRowStatus mContractRowStatus;

    private static final String TAG = "ContractListFragment6";


    public Page getBasePage() {
        return mPage;
    }

    private ContractRowStatus getContractRowStatus() {
        return this.mContractRowStatus;
    }

    public void setContractRowStatus(ContractRowStatus contractRowStatus) {
        this.mContractRowStatus = contractRowStatus;
    }

    public ContractListFragment6() {

    }

    /**
     * The status is set through a setter rather than fragment arguments, so it survives
     * re-creation only through onSaveInstanceState and restoreStatus.
     */
    public static Fragment newInstance(ContractRowStatus contractRowStatus) {
        ContractListFragment6 fg = new ContractListFragment6();
        fg.setContractRowStatus(contractRowStatus);
        return fg;
    }


    /**
     * Puts a new all-status list into the activity's content_frame, replacing whatever is there;
     * the new fragment is not returned to the caller.
     */
    public static void startForSearch(final MActionBarFragmentActivity activity) {

        ContractListFragment6 fg = new ContractListFragment6();
        fg.setContractRowStatus(ContractRowStatus.AllStatus);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fg).commit();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly6_contractlist_fragment, container, false);

        // Binding fills swipelayout, but the recycler has no binding and is looked up by its id
        // instead.
        ButterKnife.bind(this, ui);
        contractListRecycler = ButterKnife.findById(ui, R.id.swipe_target);
        // Restored before initView, so the filter is back in place before the list and its
        // listeners are set up.
        restoreStatus(savedInstanceState);

        registerForContextMenu(contractListRecycler);

        initView();

        return ui;
    }

    public void initView() {

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contractListRecycler.setLayoutManager(layoutManager);


        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.ly6_contract_null,
                contractListRecycler, false);
        TextView empty_txt = (TextView) emptyView.findViewById(R.id.recycler_empty_txt);

        empty_txt.setText("暂无合同");

        // onHttpOk only clears and refills this same mList and then notifies the adapter.
        adapter = new ContractListRecyclerAdapter(this.getActivity(), mList);
        contractListRecycler.setAdapter(adapter);


        adapter.setEmptyView(emptyView);
        adapter.setHeaderView(null);


        swipelayout.setOnRefreshListener(this);
        swipelayout.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(this);


        // Every list view starts from page 1.
        mPage.setCurPage(1);

        // the search screen loads only after a key is entered
        if (!(getActivity() instanceof SearchActivity)) {
            swipelayout.setRefreshing(true);
        }
    }


    /**
     * A missing bundle or key, or a stored value of another type, leaves the status set by
     * newInstance untouched.
     */
    private void restoreStatus(Bundle savedInstanceState) {
        if (savedInstanceState != null
                && savedInstanceState.containsKey(ContractRowStatusSaveIns)) {
            Serializable ser = savedInstanceState
                    .getSerializable(ContractRowStatusSaveIns);
            if (ser instanceof ContractRowStatus) {
                this.setContractRowStatus((ContractRowStatus) ser);
            }
        }


    }

    /**
     * Sends one list request built from the current page, the status and the search key. A refresh
     * first resets both the requested page and mLoadedPage to 1, while a load-more uses the page
     * that onLoadMore already moved. On the search screen the request asks for a progress display.
     * A null key, or UTF-8 encoding that throws, sends a null key.
     */
    public void getData(int httpType) {

        if (httpType == REQUEST_REFRESH) {
            mPage.setCurPage(1);
            mLoadedPage = 1;
        }

        boolean isShowingProgress = false;
        if (getActivity() instanceof SearchActivity) {
            isShowingProgress = true;
        }

        String utfSearchkey = null;
        if (null != mSearchKey) {

            try {
                utfSearchkey = URLEncoder.encode(mSearchKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }


        ContractRowStatus contractRowStatus = getContractRowStatus();

        // This fragment is passed as the receiver of the reply.
        ContractParter.getHttpContractList(getActivity(), httpType, this,
                contractRowStatus, getBasePage(), utfSearchkey, isShowingProgress);

    }

    @Override
    public void search(String key) {
        // Each new key starts a page-1 load that replaces the rows shown.
        this.mSearchKey = key;
        getData(REQUEST_REFRESH);
    }


    @Override
    public void onSaveInstanceState(Bundle Bundle) {
        Bundle.putSerializable(ContractRowStatusSaveIns,
                this.mContractRowStatus);
        super.onSaveInstanceState(Bundle);
    }

    @Override
    public void onHttpOk(String url, JSONObject jobj, int flg) {
        if (!MResultUtil.isSuccess(jobj)) {
            return;
        }


        JSONObject contractJson = jobj.optJSONObject("data");
        if (contractJson != null && contractJson.optJSONArray("rows") != null) {
            mPage.setTotalRow(contractJson.optInt("total", -1));
            List<ContractParter> contractListLocal = ContractParter.jsonToList(contractJson.optJSONArray("rows"));

            // A refresh replaces all rows, whereas a load-more counts its page as loaded and
            // appends the rows.
            if (flg == REQUEST_REFRESH) {
                mList.clear();
                mList.addAll(contractListLocal);
                adapter.notifyDataSetChanged();
            } else if (flg == REQUEST_LOADMORE) {
                mLoadedPage++;
                mList.addAll(contractListLocal);
                adapter.notifyDataSetChanged();

                // Scrolls down 260 pixels so the appended rows start to come into view.
                contractListRecycler.smoothScrollBy(0, 260);

            }
        }

    }

    @Override
    public void onHttpComplete(String url, int type) {
        super.onHttpComplete(url, type);

        if (swipelayout != null && type == REQUEST_REFRESH) {
            swipelayout.setRefreshing(false);
        } else if (swipelayout != null && type == REQUEST_LOADMORE) {
            swipelayout.setLoadingMore(false);
        }
        if (type == REQUEST_LOADMORE) {
            mPage.setCurPage(mLoadedPage);
        }
    }

    @Override
    public void onRefresh() {
        mPage.setCurPage(1);
        getData(REQUEST_REFRESH);
    }

    @Override
    public void onLoadMore() {
        // With nothing more to load no request is made, so the load-more indicator has to be
        // stopped here rather than in onHttpComplete.
        if (!mPage.canLoadMore()) {
            ToastUtil.showToast("已经到底");
            if (swipelayout != null) {
                swipelayout.setLoadingMore(false);
            }
            return;
        }

        mPage.nextPage();
        getData(REQUEST_LOADMORE);

    }

    @Override
    public void onItemClick(int position) {
        // position indexes mList directly, and a null row is ignored.
        ContractParter bean = mList.get(position);
        if (bean != null) {
            MyContractActivity.gotoContactDetail(getActivity(), bean);
        }
    }



    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    /**
     * Called by the enclosing tab fragment for each tab when one contract changes status. A tab
     * reacts only if its status is the event's from or to status, or if it shows all statuses. A
     * visible tab reloads at once and removes the sticky per-role events that match its roles. A
     * hidden tab posts those per-role events as sticky instead, and the matching onEvent handler
     * reloads it later. For example, a move from Editing to Complete touches only the Editing,
     * Complete and all-status tabs.
     */
    public void onRefreshEventDispath(ContractListOutRefreshEvent event) {
        if (event == null) {
            return;
        }

        if (mContractRowStatus == event.from || mContractRowStatus == event.to || mContractRowStatus == ContractRowStatus.AllStatus) {
            if (isVisible()) {
                getData(REQUEST_REFRESH);

                // Each role is checked on its own, so a tab matching both from and to clears both
                // events.
                if (mContractRowStatus == event.from) {
                    EventBus.getDefault().removeStickyEvent(ContractListRefreshFromEvent.class);

                }

                if (mContractRowStatus == event.to) {
                    EventBus.getDefault().removeStickyEvent(ContractListRefreshToEvent.class);
                }

                if (mContractRowStatus == ContractRowStatus.AllStatus) {
                    EventBus.getDefault().removeStickyEvent(ContractListRefreshAllEvent.class);
                }


            } else {
                Lx.d(TAG, "fragment is not visible on RefreshEvent publishRefreshEvent");
                if (mContractRowStatus == event.from) {
                    EventBus.getDefault().postSticky(new ContractListRefreshFromEvent(event.from));
                }

                if (mContractRowStatus == event.to) {
                    EventBus.getDefault().postSticky(new ContractListRefreshToEvent(event.to));
                }

                if (mContractRowStatus == ContractRowStatus.AllStatus) {
                    EventBus.getDefault().postSticky(new ContractListRefreshAllEvent(ContractRowStatus.AllStatus));
                }
            }
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(ContractListRefreshFromEvent event) {
        Lx.d("ContractParter", "ContractListRefreshFromEvent event ");
        if (event == null) {
            return;
        }
        if (event.status == getContractRowStatus()) {
            getData(REQUEST_REFRESH);
            EventBus.getDefault().removeStickyEvent(ContractListRefreshFromEvent.class);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(ContractListRefreshToEvent event) {
        Lx.d("ContractParter", "ContractListRefreshToEvent event ");
        if (event == null) {
            return;
        }
        if (event.status == getContractRowStatus()) {
            getData(REQUEST_REFRESH);
            EventBus.getDefault().removeStickyEvent(ContractListRefreshToEvent.class);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(ContractListRefreshAllEvent event) {
        Lx.d("ContractParter", "ContractListRefreshAllEvent event ");
        if (event == null) {
            return;
        }
        if (event.status == getContractRowStatus()) {
            getData(REQUEST_REFRESH);
            EventBus.getDefault().removeStickyEvent(ContractListRefreshAllEvent.class);
        }
    }


}
