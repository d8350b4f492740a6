/*
 * Abstract fragment base for a RecyclerView list with pull-to-refresh and load-more. The swipe
 * layout's callbacks adjust mPage and then call the subclass's getData with REQUEST_REFRESH or
 * REQUEST_LOADMORE. The subclass hands results back through setData with the same code, and
 * onHttpComplete stops both spinners. Subclasses must assign swipeLayout and recyclerView before
 * any of these callbacks fire.
 */
package com.dorrivik.yunhetong.basicres.base.fragment;

import android.support.v7.widget.RecyclerView;

import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnLoadMoreListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnRefreshListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

/*RecyclerView 常用的Fragment模式  带刷新与加载更多
 *  泛型为数据类型
 */
public abstract class BaseRecyclerRefrenshFragment<T> extends CommonFragment implements OnLoadMoreListener, OnRefreshListener {


    public static final byte REQUEST_REFRESH = 1;
    public static final byte REQUEST_LOADMORE = 2;

    public Page mPage = new Page();
    public SwipeToLoadLayout swipeLayout;
    public RecyclerView recyclerView;
    public List<T> mList = new ArrayList<>();


    public BaseRecyclerRefrenshFragment() {
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the next load-more advances from there.
        mPage.setCurPage(1);
        getData(REQUEST_REFRESH, "onRefresh");
    }

    @Override
    public void onLoadMore() {
        // 如果没有更多了，并且总条数不是-1
        if (!mPage.canLoadMore() && mPage.getTotalRow() != -1) {
            // Reached only when canLoadMore is false and the total row count is not -1. The
            // spinner is stopped here because no request is sent, so onHttpComplete will not stop
            // it.
            ToastUtil.showToast("已经到底");
            swipeLayout.setLoadingMore(false);
            return;
        }
        // The page is advanced before the request so that getData reads the next page number from
        // mPage.
        mPage.nextPage();
        getData(REQUEST_LOADMORE, "onLoadMore");
    }

    public void setData(List<T> result, final int requestCode) {
        // A refresh replaces the list and a load-more appends to it. Any other code also appends,
        // but without scrolling.
        if (requestCode == REQUEST_REFRESH) {
            mList.clear();
        }
        mList.addAll(result);
        notifyDataSetChange();
        if (requestCode == REQUEST_LOADMORE) {
            // 加载更多后滚动列表
            smoothScroolRecycler();
        }
    }


    public void smoothScroolRecycler() {
        // Scrolls 400 pixels down so that part of the newly appended rows comes into view.
        recyclerView.smoothScrollBy(0, 400);
    }


    @Override
    public void onHttpComplete(String url, final int RequestCode) {
        super.onHttpComplete(url, RequestCode);
        // Both spinners are cleared whichever request finished.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    /**
     * 设置数据源
     *
     * @param from
     */
    public abstract void getData(final int requestCode, String from);

    /**
     * 通知数据改变啦
     */
    public abstract void notifyDataSetChange();
}
