/*
 * Shows a paged, pull-to-refresh list of third-party contracts for one account, or for all when
 * the account's appId is empty. Refresh and load-more from the base class call getData, which
 * posts the search key, appId, offset and page size from mPage. onHttpOk records the total row
 * count and passes the parsed contracts to setData under the same request code. Tapping a row
 * opens the contract detail, and startForSearch places an instance with no account on the search
 * screen.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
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
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.sdk.bean.SdkAccountInfo;
import com.dorrivik.yunhetong.sdk.bean.SdkContract;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkContractRecyclerFragment extends BaseRecyclerRefrenshFragment<SdkContract> implements BaseRecyclerAdapter.OnItemClickListener {
    private static final String TAG = "SdkContractRecyclerFragment";
    Unbinder unbinder;

    /**
     * Read directly by SdkContractListOutFragment to title its tab; it stays null for instances
     * made by startForSearch.
     */
    public SdkAccountInfo mAccountInfo;
    private SdkContractRecyclerAdapter adapter;
    private RecyclerEmptyView emptyView;
    /**
     * Sent as the title filter; while it is empty, an instance inside SearchActivity sends no
     * request.
     */
    private String mSearchKey = "";

    public static Fragment newInstance(SdkAccountInfo info) {
        SdkContractRecyclerFragment fg = new SdkContractRecyclerFragment();
        fg.setAccInfo(info);
        return fg;
    }

    public void setAccInfo(SdkAccountInfo info) {
        mAccountInfo = info;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) ButterKnife.findById(view, R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given mList, the base class's list, so its rows follow that list whenever
        // notifyDataSetChange runs.
        adapter = new SdkContractRecyclerAdapter(getActivity(), mList, R.layout.sdk_item_contract_list5);

        emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon(null, null, R.drawable.ic_empty_sdk_contract);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Loads the first page as soon as the views exist.
        onRefresh();
    }

    @Override
    public void getData(int requestCode, String from) {
        // Inside SearchActivity with no search key, both spinners are stopped so the list does not
        // stay in a loading state, and nothing is requested.
        if (getActivity() instanceof SearchActivity && TextUtils.isEmpty(mSearchKey)) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            return;
        }
        requestSdkContractList(requestCode);
    }

    @Override
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    // Shows a new instance in the activity's content frame, used for searching
    public static void startForSearch(MActionBarFragmentActivity ac) {
        SdkContractRecyclerFragment fg = new SdkContractRecyclerFragment();
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        if (MResultUtil.isSuccess(object)) {
            JSONObject dataJson = object.optJSONObject("data");
            if (dataJson == null) return;

            // A missing "total" is stored as -1; a null or failed response leaves the page state
            // and list unchanged.
            mPage.setTotalRow(dataJson.optInt("total", -1));
            List<SdkContract> cotracts = SdkContract.jsonToList(dataJson);
            setData(cotracts, RequestCode);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mList directly, and null entries are ignored.
        SdkContract bean = mList.get(position);
        if (bean != null) {
            MyContractActivity.gotoSdkContactDetail(getActivity(), bean);
        }
    }

    private void requestSdkContractList(int requestCode) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_sdk_contracts);
        Map<String, String> params = new ArrayMap<>();
        params.put("title", mSearchKey);
        // An empty appId is sent both for the 全部 tab and when no account was set.
        params.put("appId", mAccountInfo != null ? mAccountInfo.getAppId() : "");
        params.put("offset", mPage.getStart() + "");
        params.put("limit", mPage.getPageSize() + "");

        // The offset also goes into the query string, in addition to the posted parameters.
        url = url + "?" + "offset=" + mPage.getStart();

        HttpClientProxy.getInstance().post(getActivity(), url, this, requestCode, params);
    }

}
