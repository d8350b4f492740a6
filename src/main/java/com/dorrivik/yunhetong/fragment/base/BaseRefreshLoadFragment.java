/*
 * Connects an XListView's pull-to-refresh and load-more to the subclass's loadData. onRefresh
 * resets paging to page 1 and requests REFRESH_REQUEST; onLoadMore moves to the next page and
 * requests LOAD_MORE_REQUEST unless there are no more pages or loading is set. After each HTTP
 * call completes, onHttpComplete clears loading and stops both list indicators.
 */
package com.dorrivik.yunhetong.fragment.base;

import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;

import java.util.concurrent.atomic.AtomicBoolean;

import me.maxwin.view.XListView;

public abstract class BaseRefreshLoadFragment extends MFragment implements
        XListView.IXListViewListener {
    public final static int REFRESH_REQUEST = 1;
    public final static int LOAD_MORE_REQUEST = 2;
    public final static String TAG = "BaseRefreshLoadFragment";
    protected XListView listView;
    protected Page paging = new Page();
    /**
     * Only cleared in this class; the guard in onLoadMore blocks anything only while a subclass
     * has set it.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);

    @Override
    public void initView() {

    }

    /**
     * what is the request kind (REFRESH_REQUEST, LOAD_MORE_REQUEST or a subclass flag), and
     * callers pass from as a string naming where the call came from.
     */
    public abstract void loadData(int what, String from);

    @Override
    public void onRefresh() {
        Lx.d(TAG, "onRefresh getData");
        paging.setPage(1);
        loadData(REFRESH_REQUEST, "onRefresh");
    }

    @Override
    public void onLoadMore() {
        // When there are no more pages, a toast is shown, the indicators are stopped and the page
        // number stays as it is.
        if (!paging.hasMore()) {
            ToastUtil.showToast("已经到底");
            stopRefreshAndLoadMore();
            return;
        }
        if (loading.get()) {
            return;
        }
        // The page is advanced before the request, e.g. page 2 becomes 3, and loadData then
        // fetches page 3.
        paging.nextPage();
        Lx.d(TAG, "onLoadMore getData" + paging.getPage());
        loadData(LOAD_MORE_REQUEST, "onLoadMore");
    }

    protected final void stopRefreshAndLoadMore() {
        if (listView != null) {
            // Posted to the list's queue, so the indicators stop after the current UI work; unlike
            // stopLoadingState, this does not clear loading.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            });
        }
    }

    protected final void stopLoadingState() {
        loading.set(false);
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }

    @Override
    public void onHttpComplete(String url, AjaxStatus status, int actionFlag) {
        super.onHttpComplete(url, status, actionFlag);
        stopLoadingState();
    }
}
