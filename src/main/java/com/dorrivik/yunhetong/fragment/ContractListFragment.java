/*
 * Shows one tab of the contract list: the rows of a single ContractRowStatus, fetched page by page
 * through ContractParter.getHttpContractList into an XListView with pull-to-refresh and
 * pull-to-load. loadData starts a request, onHttpOk parses the rows and the total, and showResult
 * replaces or extends contractList before handing it to the adapter. contractList outlives the
 * view, so a rebuilt view shows the cached rows instead of fetching again. Inside SearchActivity
 * no request goes out until setSearchKey supplies a keyword, and onRefreshEvent reloads only the
 * tabs that a changed contract touches.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.ContractParterAdapter;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.fragment.base.BaseRefreshLoadFragment;
import com.dorrivik.yunhetong.event.RefreshEvent;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.listener.OnSearchListener;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * One page of contracts filtered by a single ContractRowStatus. It loads page by page, and inside
 * SearchActivity it waits until a keyword has been set.
 */
public class ContractListFragment extends BaseRefreshLoadFragment implements AdapterView.OnItemClickListener, OnSearchListener,
        XListView.IXListViewListener {
    private static final String TAG = "ContractListFragment";
    private ContractParterAdapter adapter;
    /**
     * Cached rows; null means nothing has loaded yet, and onCreateView uses that to choose between
     * fetching and redisplaying.
     */
    List<ContractParter> contractList;
    ContractRowStatus status;
    /**
     * Starts empty, which inside SearchActivity blocks every load until setSearchKey replaces it.
     */
    private String keyword="";

    /**
     * The status has to be set before the view is created, because loadData reads it to build the
     * request.
     */
    public static Fragment newInstance(ContractRowStatus status){
        ContractListFragment fg=new ContractListFragment();
        fg.setStatus(status);
        return fg;
    }
    public static void open(MActionBarFragmentActivity ac){
        ContractListFragment fg=new ContractListFragment();
        fg.setStatus(ContractRowStatus.AllStatus);
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.d(TAG, " onCreateView savedInstanceState " + savedInstanceState);
        // A new view without cached rows starts paging again from page 1.
        if (contractList == null) {
            paging.setPage(1);
        }
        View ui = inflater.inflate(R.layout.ly_contractlist_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        if (contractList == null) {
            loadData(REFRESH_REQUEST, "onCreateView");
        } else if(!loading.get()) {
            showResult(contractList, REFRESH_REQUEST);
        }

        registerForContextMenu(listView);
        return ui;
    }

    @Override
    public void initView() {
        listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        CommonEmptyView.setCommonEmptyView(getActivity(), listView,null)
                .setMNoticeAndIcon(R.string.tip_em_no_contract, R.drawable.ic_empty_contract);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        Lx.d(TAG,"onResume");
        super.onResume();
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int requestCode) {
            if (JsonUtils.isSuccess(object)) {
                if (object.optJSONArray("rows") != null) {
                    // A missing total becomes -1, so the size check in showResult is false and
                    // pull-to-load turns off.
                    paging.setTotal(object.optInt("total", -1));
                    List<ContractParter> contractListLocal = ContractParter.jsonToList(object.optJSONArray("rows"));
                    showResult(contractListLocal, requestCode);
                    listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
                }
            }
    }

    /**
     * Creates the adapter once and attaches it only if the list has none, so repeated results
     * reuse the same adapter.
     */
    public void bindAdapter() {
        if (adapter == null) {
            adapter = new ContractParterAdapter(getActivity());
        }
        if (listView.getAdapter() == null)
            listView.setAdapter(adapter);
    }

    private void showResult(List<ContractParter> result, int requestCode) {
        Lx.d(TAG, "this  " + this.toString());
        // request code 2 appends the next page, anything else replaces the list
        if (requestCode != 2 || contractList == null || result == null) {
            contractList = result;
        } else {
           contractList.addAll(result);
        }
        bindAdapter();
        Lx.d(TAG, "mPullToRefreshListView  " + listView.toString());
        // Example: 20 rows held and a total of 35 keep pull-to-load on; with 35 of 35 it turns
        // off.
        if (contractList != null && contractList.size() < paging.getTotal()) {
            listView.setPullLoadEnable(true);
        } else
            listView.setPullLoadEnable(false);
        // The position is read before the data changes, so an appended page leaves the list where
        // the user had scrolled.
        int firstSelect = listView.getFirstVisiblePosition();
        adapter.setData(contractList);
        if (2 == requestCode && firstSelect >= 0) {
            listView.setSelection(firstSelect);
        }
    }

    @Override
    public void onHttpError(String url, String string, AjaxStatus status, int requestCode) {
            // A failed request still attaches the adapter, so the list has one even when the first
            // load fails.
            bindAdapter();
    }

    @Override
    public void loadData(int requestCode, String from) {
        // In SearchActivity an empty keyword returns before any request is sent.
        if(this.getActivity()instanceof SearchActivity){
            if(TextUtils.isEmpty(keyword)) return;
        }
        Lx.d(TAG, "getData" + from);
        // The loading flag lets only one request run at a time; a call made while one is pending
        // is dropped, not queued.
        if(!loading.get()) {
            loading.set(true);
            // A refresh restarts from page 1; other request codes keep the page already held in
            // paging.
            if (requestCode == REFRESH_REQUEST) {
                paging.setPage(1);
            }
            ContractRowStatus status=currentStatus();
            ContractParter.getHttpContractList(mAQuery, getActivity(), requestCode, this, status, paging,keyword);
        }
    }

    private ContractRowStatus currentStatus() {
        return this.status;
    }
    public void setStatus(ContractRowStatus status){
        this.status=status;
    }

    @Override
    public void setSearchKey(String key) {
        // Each new keyword reloads from page 1 through the refresh path.
        keyword=key;
        loadData(REFRESH_REQUEST,"search");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is one less than the position the XListView reports for the click.
        Object bean=adapter.getItem(position - 1);
        if(bean instanceof ContractParter){
            // A pending sticky RefreshEvent is removed before the detail screen opens.
            EventBus.getDefault().removeStickyEvent(RefreshEvent.class);
            // The detail screen reads bean.contract.ContractParter: the row's fields carry over by name.
            MyContractActivity.gotoContactDetail(getActivity(), new Gson().fromJson(new Gson().toJson(bean),
                    com.dorrivik.yunhetong.bean.contract.ContractParter.class));
        }
    }
    /**
     * Example: a contract moving from WaitForMySign to Complete reloads those two tabs and the
     * AllStatus tab, while the other tabs keep their rows.
     */
    public void onRefreshEvent(RefreshEvent event){
        if(event!=null&&(status==event.fromStatus||status==event.toStatus||status==ContractRowStatus.AllStatus)){
            loadData(REFRESH_REQUEST,"onRefreshEventDispath");
        }
    }

}
