/*
 * Shows a searchable, pull-to-refresh list of contracts from the authorized-contract endpoint and
 * passes a tapped row to the host AuthorizeInfoActivity. onCreateView resets the pager to page 1,
 * wires the list and search box in initView, then calls loadContracts. Results come back through
 * HttpCallback to onHttpOk, which parses the "rows" array and hands it to updateContractList;
 * onHttpComplete then clears the loading flag and stops the list's indicators. The shared
 * contractList backs the inner adapter, and the loading flag stops a second request from starting
 * while one is pending. Typing in the search box schedules a delayed refresh through mHandler,
 * keyed by the counter what, so a burst of typing leads to one reload.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.view.custom.SerchBoxView;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.AuthorizeInfoActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment itself is the search box's text watcher, the list's item click listener and the
 * XListView pull listener; initView registers it in all three roles.
 */
public class AuthorizeListFragment extends MFragment implements TextWatcher,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private final static String TAG = "AuthorizeListFragment";
    /**
     * A refresh replaces contractList and a load-more appends to it, as chosen in
     * updateContractList; REQUEST_REFRESH also seeds the message counter what.
     */
    public static final int REQUEST_REFRESH = 1;
    public static final int REQUEST_LOAD_MORE = 2;

    private XListView listView;
    private ContractListAdapter adapter;
    private SerchBoxView searchBox;

    private List<ContractParter> contractList;
    /**
     * Message id of the pending search refresh. It starts at 1 and is incremented before each new
     * delayed message, so removeRefreshMessages can cancel exactly the last one scheduled.
     */
    private int what = REQUEST_REFRESH;
    /**
     * Title filter sent with every request; it starts empty and is replaced in afterTextChanged.
     */
    private String currentTitle = "";
    /**
     * Set at the start of loadContracts and cleared in resetLoadingState; while it is true,
     * further load calls return without sending a request.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Holds the page number, start offset and page size used to build the request URL; onLoadMore
     * advances it.
     */
    Page pager;

    /**
     * Any message, whatever its what value, triggers a full refresh using the current title.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Lx.d(TAG, "handleMessage" + msg.what);
            loadContracts(REQUEST_REFRESH);
            super.handleMessage(msg);
        }
    };

    public AuthorizeListFragment() {
        pager = new Page();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_authorizelist_fragment, container,
                false);
        // mAQuery must exist before initView, because initView looks up every view through it.
        mAQuery = new AjaxQuery(getActivity(), ui);
        // Each new view starts from the first page.
        pager.setPage(1);
        initView();
        loadContracts(REQUEST_REFRESH);
        return ui;
    }

    @Override
    public void onDetach() {
        // Cancels a pending search refresh so that the handler does not call loadContracts after
        // the fragment has left its activity.
        removeRefreshMessages();
        super.onDetach();
    }

    private void test() {
        adapter = new ContractListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Both pull directions are enabled: pulling down calls onRefresh and pulling up calls
        // onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        CommonEmptyView.setCommonEmptyView(getActivity(), listView, null).setMNoticeAndIcon(
                R.string.tip_em_no_auth, R.drawable.ic_empty_auth);

        searchBox = (SerchBoxView) mAQuery.id(R.id.serchbox).getView();
        searchBox.addTextChangedListener(this);

        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_shouquan);
    }

    private void loadContracts(int requestCode) {
        // isAdded guards against calls after detach, when getActivity would return null; the
        // loading check drops a call while a request is still pending.
        if (!isAdded() || loading.get()) {
            return;
        }
        loading.set(true);
        // The request window comes from the pager's start offset and page size; the search box's
        // text filters by title.
        String url = UrlBuilder.getUrl(this, R.string.url_contract_authcontractlist,
                pager.getStart(),
                pager.getPageSize());
        url = UrlBuilder.addParam(url, "title", currentTitle);
        // The progress dialog is tied to this request, and HttpCallback reports the result back to
        // this fragment's onHttp methods.
        mAQuery.progress(ProgressHelper
                .createProgressDialog(getActivity())).ajax(url, JSONObject.class,
                new HttpCallback(this, getActivity()));
    }


    public void onHttpOk(String url, JSONObject object, AjaxStatus status,
                         int requestCode) {
        // Only a response that JsonUtils flags as successful changes the list; on any other
        // response the current rows stay in place.
        if (JsonUtils.isSuccess(object)) {
            JSONArray array = JsonUtils.getJSONArray(object, "rows");
            List<ContractParter> list = ContractParter.jsonToList(array);
            updateContractList(list, requestCode);
            listView.setRefreshTime(MTimeUtil.getRefreshTime(status));
        }
    }

    /**
     * Example: with 10 rows shown, a load-more that returns 10 rows leaves 20, while a refresh
     * that returns 10 leaves exactly those 10. On load-more, if either list is null the new list
     * replaces the old one.
     */
    private void updateContractList(List<ContractParter> list, int requestCode) {
        if (requestCode == REQUEST_LOAD_MORE) {
            if (contractList != null && list != null) {
                contractList.addAll(list);
            } else {
                contractList = list;
            }
        } else {
            contractList = list;
        }
        if (contractList != null) {
            // The adapter is created on the first data and created again if the list view has
            // none; it reads contractList directly, so notifying it is enough to show the new
            // rows.
            if (adapter == null || listView.getAdapter() == null) {
                adapter = new ContractListAdapter(getActivity());
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }


    public void onHttpError(String url, String object, AjaxStatus status,
                            int requestCode) {
    }


    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
        // Clears the loading flag so the next pull or search can send a request, and stops both
        // pull indicators.
        super.onHttpComplete(url, status, RequestCode);
        resetLoadingState();
    }


    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        Lx.d(TAG, "beforeTextChanged");
    }


    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Lx.d(TAG, "onTextChanged");
    }

    /**
     * Removes only messages whose what equals the current counter, which is the one
     * afterTextChanged scheduled last.
     */
    private void removeRefreshMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing "ab" quickly. After "a", what goes from 1 to 2 and message 2 is queued
        // for 2 seconds later. After "b", message 2 is removed, what becomes 3 and message 3 is
        // queued, so one refresh runs with title "ab". Text equal to the current title schedules
        // nothing.
        if (currentTitle == null || !currentTitle.equals(s.toString())) {
            currentTitle = s.toString();
            Lx.d(TAG, "afterTextChanged" + what + " mCurrentTitle "
                    + currentTitle);
            // Reload only after the text has been unchanged for 2 seconds
            removeRefreshMessages();
            what++;
            mHandler.sendEmptyMessageDelayed(what, 2000);
        }
    }


    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the list header
        if (position - 1 >= 0 && position - 1 < contractList.size()) {
            Activity ac = getActivity();
            // Only an AuthorizeInfoActivity host shows the detail; under any other host a tap does
            // nothing.
            if (ac instanceof AuthorizeInfoActivity) {
                ((AuthorizeInfoActivity) ac).showAuthorizeDetail(contractList.get(position - 1));
            }
        }
    }


    public void onRefresh() {
        loadContracts(REQUEST_REFRESH);
    }


    public void onLoadMore() {

        // The pager decides whether more pages exist; at the end a toast says so and the
        // indicators are stopped.
        if (!pager.hasMore()) {
            ToastUtil.showToast("已经到底");
            stopListRefresh();
        } else {
            // The pager advances before the request so that the URL carries the next start offset.
            pager.nextPage();
            Lx.d(TAG, "onLoadMore getData" + pager.getPage());
            loadContracts(REQUEST_LOAD_MORE);
            resetLoadingState();
        }
    }

    public void stopListRefresh() {
        if (listView != null) {
            // Posting queues the stop calls on the list's UI thread, behind any pending view work.
            listView.post(new Runnable() {
                public void run() {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            });
        }
    }

    private void resetLoadingState() {
        loading.set(false);
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }

    /**
     * Reads the fragment's contractList directly instead of keeping its own copy. getItem returns
     * null and getItemId returns 0, so rows are reached by position in contractList, as
     * onItemClick does.
     */
    private class ContractListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;

        public ContractListAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return contractList != null ? contractList.size() : 0;
        }


        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return 0;
        }


        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // On first inflate, a holder caching both text views is stored in the view's tag;
            // recycled views read it back, which avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ly_auth_contract_item,
                        null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                holder.authorsView = (TextView) convertView
                        .findViewById(R.id.authors);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ContractParter data = contractList.get(position);
            holder.titleView.setText(data.getTitle());
            // The second text line shows the row's options text.
            holder.authorsView.setText(data.getOptions());
            return convertView;
        }

        private final class ViewHolder {
            TextView titleView;
            TextView authorsView;
        }
    }
}
