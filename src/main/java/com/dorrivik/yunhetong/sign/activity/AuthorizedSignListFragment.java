/*
 * Shows the authorized seals as a paged list with pull-to-refresh and load-more, fetched over
 * HTTP. onRefresh and onLoadMore call getAuthSignData with a tag; the tag is sent as the request
 * code, and processSignList uses it to decide whether to replace the list or append to it. The
 * shared page object holds the current page and the total row count. The page counter only moves
 * forward once a load-more response arrives. When the host is SignListActivity in CHOOSE mode,
 * tapping a seal opens HtmlSignActivity with that seal and closes the host.
 */
package com.dorrivik.yunhetong.sign.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basiclib.http.okhttp.OkHttpClientFactory;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MDP_PX;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnLoadMoreListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnRefreshListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.AuthUmSign;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.fragment.base.BaseNoActionBarFragment;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.linkman.adapter.MyDecoration;
import com.dorrivik.yunhetong.sign.adapter.AuthSignListAdapter;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 被授权的印章列表
 */
public class AuthorizedSignListFragment extends BaseNoActionBarFragment implements OnRefreshListener, OnLoadMoreListener {
    public static final String TAG = "SignListFragment";

    /**
     * These tag values travel as the HTTP request code; processSignList treats REFRESH_TAG as
     * replace and any other code as append.
     */
    public static final int REFRESH_TAG = 2;
    public static final int LORD_MORE_TAG = 1;
    @BindView(R.id.contract_fragment_swipelayout)
    SwipeToLoadLayout swipelayout;
    @BindView(R.id.swipe_target)
    public RecyclerView recyclerView;

    public AuthSignListAdapter mSignListAdapter;
    /**
     * Paging state shared by getAuthSignData, processSignList and onLoadMore.
     */
    Page page = new Page();

    public AuthorizedSignListFragment() {

    }

    public static Fragment getInstance(){
        return new AuthorizedSignListFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu runs and clears the menu.
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.ly_signlist_frag, container, false);
        ButterKnife.bind(this, v);
        // The adapter starts with a null list, and rows only arrive through processSignList.
        mSignListAdapter = new AuthSignListAdapter(getContext(),null, R.layout.ly5_auth_signlist_item);
        swipelayout.setOnRefreshListener(this);
        swipelayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new MyDecoration(MDP_PX.dip2px(8)));
        recyclerView.setAdapter(mSignListAdapter);
        // Item clicks do something only when the host activity is in choose mode.
        setSelectSignable(mSignListAdapter);
        RecyclerEmptyView mEmptyView = new RecyclerEmptyView(getActivity());
        mEmptyView.setMNoticeAndIcon("没有授权过的印章", "", R.drawable
                .ic_empty_sign);
        mSignListAdapter.setEmptyView(mEmptyView);
        // The indicator starts in the refreshing state; onHttpOk and onHttpComplete turn it off.
        swipelayout.setRefreshing(true);
        return v;
    }

    private void setSelectSignable(final AuthSignListAdapter signListAdapter) {
        if (getActivity() instanceof SignListActivity) {
            final SignListActivity signListActivity = (SignListActivity) getActivity();
            if (signListActivity.getOption() == SignListActivity.SignOption.CHOOSE) {
                signListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes the adapter's current list, so it reflects every
                        // page appended so far.
                        AuthUmSign sign = signListAdapter.getList().get(position);
                        //去当前签章的页面,关闭前一个
                        ContractParter contractParter = signListActivity.getContractParter();
                        HtmlSignActivity.gotoSignAndFinish(signListActivity,contractParter, sign);
                    }
                });
            }
        }
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void getAuthSignData(final int tag) {
        // Refresh goes back to page 0. Load-more advances the page while the URL is built, so the
        // request asks for the new page.
        if (tag == REFRESH_TAG) {
            page.setCurPage(0);
        }
        // prevPage keeps the counter from before the advance, so it can be restored. For example,
        // if curPage is 2 and nextPage moves it to 3, the URL asks for 3 and the counter goes back
        // to 2 until processSignList commits the page.
        int prevPage = page.getCurPage();
        if (tag == LORD_MORE_TAG) {
            page.nextPage();
        }
        String url = LxUrlUtil.getUrl(this,R.string.url_user_auth_sign_list, page.getCurPage(), page.getPageSize());
        if (tag == LORD_MORE_TAG) {
            // The page counter only stays advanced once the response arrives in processSignList.
            page.setCurPage(prevPage);
        }
        // Derives a client from the shared instance with a 40-second read timeout, used only for
        // this request.
        OkHttpClient client = OkHttpClientFactory.getSingleInstance()
                .newBuilder().readTimeout(40, TimeUnit.SECONDS).build();
        // The tag is handed over as the request code, and processSignList branches on it.
        HttpClientProxy.getInstance().get(client, getActivity(), url, this, tag, true);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        // Both indicators are stopped because either kind of request may be the one that finished.
        swipelayout.setRefreshing(false);
        swipelayout.setLoadingMore(false);
        processSignList(url, object, requestCode);
    }

    @Override
    public void onHttpComplete(String url, int RequestCode) {
        // Clears both indicators again on completion, regardless of what the response contained.
        swipelayout.setRefreshing(false);
        swipelayout.setLoadingMore(false);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes all items from the menu it receives, so this fragment shows no options.
        menu.clear();
    }

    public void processSignList(String url, JSONObject object, int requestCode) {
        // Unsuccessful or data-less responses change nothing, not even the page counter, so a
        // failed load-more asks for the same page again next time.
        if (MResultUtil.isSuccess(object) && MResultUtil.getDATA(object, "data") != null) {
            JSONObject object1 = object.optJSONObject("data");
            final int total = object1.optInt("total");
            // The total is stored before the rows are checked, so it updates even when rows are
            // missing.
            page.setTotalRow(total);
            JSONArray objarray = object1.optJSONArray("rows");
            // With no rows array, the list stays as it is and a load-more does not advance the
            // page.
            if (objarray == null) {
                return;
            }
            if (requestCode == REFRESH_TAG) {
                List<AuthUmSign> um_Signs = AuthUmSign.jsonToAuthList(objarray);
                if (mSignListAdapter != null) {
                    mSignListAdapter.setList(um_Signs);
                }
            } else {
                // Commits the page requested in getAuthSignData; this happens even when the
                // returned array is empty.
                page.nextPage();
                List<AuthUmSign> um_Signs = AuthUmSign.jsonToAuthList(objarray);
                // An empty page appends nothing, but the counter has already advanced.
                if (um_Signs.size() > 0 && mSignListAdapter != null) {
                    mSignListAdapter.addList(um_Signs);
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        getAuthSignData(REFRESH_TAG);
    }

    @Override
    public void onLoadMore() {
        // When canLoadMore is false, no request is sent and the load indicator is stopped at once.
        if (page.canLoadMore()) {
            getAuthSignData(LORD_MORE_TAG);
        } else {
            swipelayout.setLoadingMore(false);
        }
    }
}
