/*
 * Pull-to-refresh and paging base for a RecyclerView list. Refresh resets mPage to page 1 and load
 * more advances it; both call the subclass's getData with a request code. The subclass passes
 * results to setData, which rebuilds or extends mList and calls notifyDataSetChange. recyclerView
 * and swipeLayout start null and must be set before these callbacks run.
 */
package com.dorrivik.yunhetong.fragment.base;

import android.support.v7.widget.RecyclerView;

import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnLoadMoreListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnRefreshListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新加载的基类
 */
public abstract class BaseRecyclerRefrenshFragment<T> extends CommonFragment
        implements OnLoadMoreListener, OnRefreshListener {
    public final static byte REQUEST_REFRESH = 1;
    public final static byte REQUEST_LOADMORE = 2;
    public Page mPage = new Page();
    public RecyclerView recyclerView;
    public List<T> mList = new ArrayList<T>();
    public SwipeToLoadLayout swipeLayout;

    @Override
    public void onRefresh() {
        mPage.setCurPage(1);
        getData(REQUEST_REFRESH, "onRefresh");

    }

    @Override
    public void onLoadMore() { //加载更多的逻辑

        // Stops only when the page reports nothing more and the total row count is known; with
        // getTotalRow() == -1 it requests the next page anyway.
        if(!mPage.canLoadMore()
                &&mPage.getTotalRow() != -1) {
            ToastUtil.showToast("已经到底");
            swipeLayout.setLoadingMore(false);
            return;
        }
        mPage.nextPage();
        getData(REQUEST_LOADMORE, "onLoadMore");
    }

    //获取具体的数据
    public abstract void getData(int requestCode, String flag);

    /**
     * 更新dtatAdapter
     */
    public abstract void notifyDataSetChange();


    public void setData(List<T> result, int requestCode) {
        // A refresh replaces the list; load more, or any other code, appends to it.
        if (requestCode == REQUEST_REFRESH) {
            mList.clear();
        }
        mList.addAll(result);
        notifyDataSetChange();
        if(requestCode == REQUEST_LOADMORE){ //只有在加载更多的时候才滚动
            smoothScroolRecycler();
        }
    }

    public void smoothScroolRecycler() {
        recyclerView.smoothScrollBy(0,400);
    }


    @Override
    public void onHttpComplete(String url, int RequestCode) {
        super.onHttpComplete(url, RequestCode);
        // Both indicators are cleared on every completion, whichever request finished.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }
}
