/*
 * Shows a paged, searchable list of contract templates in an XListView, filtered by a two-entry
 * action bar dropdown. Every load goes through requestData, which builds the URL from the shared
 * page state, the dropdown index and the search text, and lets only one request run at a time. The
 * request's callbacks hand the parsed templates to showTemps, which replaces or appends the list,
 * and clear the busy flag on completion. Pull to refresh, load more, a dropdown change and a
 * search typed and then left alone for two seconds (through a Handler) all start requests. Tapping
 * a row passes the template to MyTempActivity.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import eu.inmite.android.lib.validations.form.FormValidator;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.view.custom.SerchBoxView;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyTempActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.dialog.ChoseAddContractWayDialog;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * 模板列表
 */

@Deprecated
public class TempListFragment extends MFragment implements ActionBar.OnNavigationListener, TextWatcher, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    public static final String TAG = "ContractTempListFragment";
    public static final int REQUEST_REFRESH = 1;
    public static final int REQUEST_LOAD_MORE = 2;
    /**
     * Timeout in milliseconds handed to the ajax call.
     */
    private final static int TIMEOUT_MS = 10000;
    private XListView mListView;
    private TempListAdapter mAdapter;
    /**
     * Shared by every trigger; each refresh path sets page 1 before calling requestData, and load
     * more advances it.
     */
    private Page mPage = new Page();
    private SerchBoxView mSearchBox;
    private List<ContractTemp> mTemps;
    /**
     * Created lazily by getLoadingDialog and shown for any options item.
     */
    ChoseAddContractWayDialog mLoadingDialog;

    /**
     * Sent as the "search" parameter on every request; it starts empty, so the first load is
     * unfiltered.
     */
    private String mCurrentTitle = "";
    /**
     * 选择合同模板的监听者
     */
    public MyTempActivity mTempSelectListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the action bar in list navigation mode; the adapter below supplies the entries and
     * onNavigationItemSelected reacts to a choice.
     */
    @Override
    protected void initActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setListNavigationCallbacks(new SpinnerAdapter() {
            // Read once when the adapter is created and applied to every dropdown row.
            private final float itemWidth = getResources().getDimension(R.dimen.mycontract_list_status_item_w);
            private final float itemHeight = getResources().getDimension(R.dimen.mycontract_list_status_item_h);
            private final float textSize = getResources().getDimension(R.dimen.mycontract_list_status_item_textsize);

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public int getViewTypeCount() {
                return 0;
            }

            // The collapsed bar always shows the same label whatever entry is selected.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView text = new TextView(getActivity());
                text.setTextColor(Color.WHITE);
                text.setText("所有模版");
                text.setTextSize(18);
                return text;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // Two entries, indexes 0 and 1, matching the dropdown labels and the index
                // requestData sends.
                return 2;
            }

            // Reuses convertView when given; position 0 is labelled 全部 and any other position
            // 自定义模版.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView text;
                if (convertView == null) {
                    text = new TextView(getActivity());
                } else {
                    text = (TextView) convertView;
                }
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setWidth((int) itemWidth);
                text.setHeight((int) itemHeight);
                text.setGravity(Gravity.CENTER);
                text.setBackgroundColor(Color.parseColor("#FF3b3c3c"));
                if (position == 0) {
                    text.setText("全部");
                } else {
                    text.setText("自定义模版");
                }
                return text;
            }
        }, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FormValidator.validate(this);
        if (savedInstanceState == null) {
            Lx.e(TAG, " onActivityCreated savedInstanceState null");
        } else {
            Lx.e(TAG, " onActivityCreated savedInstanceState  not null");
        }

    }

    /**
     * Reads the fragment's mTemps directly, so it shows whatever list showTemps last assigned,
     * once notifyDataSetChanged is called.
     */
    public class TempListAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public TempListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mTemps != null ? mTemps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return mTemps == null || mTemps.size() == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_templist, null);
                convertView.setTag(holder);
                holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Here position is a data index; onItemClick instead receives list positions that
            // include the header row.
            ContractTemp bean = mTemps.get(position);
            holder.mTitleView.setText(bean.getName());
            return convertView;
        }

        public final class ViewHolder {
            public TextView mTitleView;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.e(TAG, " onCreateView savedInstanceState " + (savedInstanceState == null ? "null" : "not null"));
        View ui = inflater.inflate(R.layout.ly_contractlist_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initActionBar();
        initView();
        // If this instance still holds a list from an earlier view, it is shown again without a
        // network call.
        if (mTemps == null) {
            requestData(REQUEST_REFRESH, "onCreateView");
        } else {
            showTemps(mTemps, REQUEST_REFRESH);
        }
        return ui;
    }

    @Override
    public void initView() {
        mListView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
        mSearchBox = (SerchBoxView) mAQuery.id(R.id.serchboxview).getView();
        mSearchBox.addTextChangedListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // A freshly built view without a retained list starts from page 1.
        if (mTemps == null) {
            mPage.setPage(1);
        }
        mAdapter = new TempListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Attaches the shared empty-state view to the list.
        CommonEmptyView.setCommonEmptyView(getActivity(), mListView, null);
    }

    @Override
    public void onResume() {
        Lx.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onHttpOk(String method, JSONObject json, AjaxStatus status, int requestCode) {
        // Only success responses touch the list; a missing "total" is stored as -1 in the page
        // state.
        if (JsonUtils.isSuccess(json)) {
            mPage.setTotal(json.optInt("total", -1));
            List<ContractTemp> newTmps = ContractTemp.jsonToList(JsonUtils.extractList(json));
            mListView.setRefreshTime(MTimeUtil.getRefreshTime(status));
            showTemps(newTmps, requestCode);
        }
    }

    @Override
    public void onHttpComplete(String url, AjaxStatus status, int requestCode) {
        super.onHttpComplete(url, status, requestCode);
        // Clears the busy flag and stops both list spinners after each request, so later requests
        // are no longer dropped.
        finishRequest();
    }

    /**
     * @param newTemps    新模板
     * @param requestCode 请求编码
     */
    private void showTemps(List<ContractTemp> newTemps, int requestCode) {
        Lx.d(TAG, "this  " + this.toString());
        if (REQUEST_LOAD_MORE == requestCode && mTemps != null && newTemps != null) { // 如果是
            // 上拉加载更多
            mTemps.addAll(newTemps);
        } else {
            mTemps = newTemps;
        }
        ensureAdapter();
        Lx.d(TAG, "mPullToRefreshListView  " + mListView.toString());

        // The first visible row is read before the data changes and restored afterwards for load
        // more, so the list does not jump after appending.
        int firstSelect = mListView.getFirstVisiblePosition();
        mAdapter.notifyDataSetChanged();

        if (REQUEST_LOAD_MORE == requestCode && firstSelect >= 0) {
            mListView.setSelection(firstSelect);
        }
    }

    /**
     * 确保adapter是否创建了
     */
    private void ensureAdapter() {
        if (mAdapter == null) {
            mAdapter = new TempListAdapter(getActivity());
        }

        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Any message it gets resets to page 1 and refreshes; afterTextChanged uses it to delay
     * searches.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Lx.d(TAG, "handleMessage" + msg.what);
            Lx.d(TAG, "handleMessage getData");
            mPage.setPage(1);
            requestData(REQUEST_REFRESH, "handleMessage");
            super.handleMessage(msg);
        }
    };

    /**
     * Set when requestData starts a request and cleared in finishRequest; while set, further
     * requestData calls return without doing anything.
     */
    private AtomicBoolean mRequesting = new AtomicBoolean(false);

    /**
     * Removes only messages whose code equals the current value of what, which is the one pending
     * search.
     */
    private void cancelPendingSearch() {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Message code of the newest pending search; raised by one on each accepted text change.
     */
    private int what = 1;

    /**
     * Does nothing when the fragment is not attached or another request is running.
     */
    public void requestData(int requestCode, String from) {
        if (isAdded()) {
            if (mRequesting.get()) {
                return;
            }
            mRequesting.set(true);
            // A pending delayed search is dropped because this request already sends the current
            // search text.
            cancelPendingSearch();
            HttpCallback<JSONObject> cb = new HttpCallback<>(this, requestCode, getActivity());

            Lx.e(TAG, "getData  getStart: " + mPage.getStart() + " mPage.getPageSize()) " + mPage.getPageSize());
            // The dropdown index is reduced to 0 for all templates and 1 for everything else.
            int position = ((AppCompatActivity)getActivity()).getSupportActionBar().getSelectedNavigationIndex();
            if (position != 0) {
                position = 1;
            }

            String url = UrlBuilder.build(getActivity(), R.string.url_contract_temp_page, mPage.getStart(), mPage.getPageSize(), position);
            url = UrlBuilder.appendParam(url, "search", mCurrentTitle);

            // Shows a progress dialog for the request and waits up to TIMEOUT_MS.
            mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, JSONObject.class, TIMEOUT_MS, cb);
        }
    }

    protected void onHttpError(String method, JSONObject json, AjaxStatus status) {
        // Shows the status message as a toast.
        ToastUtil.showToast(status.getMessage());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item opens this dialog and the event is always reported as handled.
        ChoseAddContractWayDialog mLocal = getLoadingDialog();
        if (!mLocal.isShowing()) {
            mLocal.show();
        }
        return true;
    }

    public ChoseAddContractWayDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ChoseAddContractWayDialog(getActivity());
        }
        mLoadingDialog.setCancelable(true);
        return mLoadingDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 是列表头
        if (mTemps != null && position >= 1 && position <= mTemps.size()) {
            ContractTemp bean = mTemps.get(position - 1);
            if (mTempSelectListener != null) {
                mTempSelectListener.showTempDetail(bean);
            }

        }
    }

    public void setTempSelectListener(MyTempActivity ac) {
        this.mTempSelectListener = ac;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSelectedNavigationItem(itemPosition);
        // 切换数据源
        mListView.post(new Runnable() {
            @Override
            public void run() {
                Lx.d(TAG, "onNavigationItemSelected getData");
                mPage.setPage(1);
                requestData(REQUEST_REFRESH, "onNavigationItemSelected");
            }
        });
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        Lx.d(TAG, "onRefresh getData");
        // Pull to refresh always restarts from page 1.
        mPage.setPage(1);
        requestData(REQUEST_REFRESH, "onRefresh");
    }

    // 上拉加载更多

    @Override
    public void onLoadMore() {
        // On the last page a toast is shown and the spinners are stopped, since no request will
        // come back to stop them.
        if (!mPage.hasNextPage()) {
            ToastUtil.showToast("已经到底");
            stopListRefresh();
        } else if (!mRequesting.get()) {
            mPage.nextPage();
            Lx.d(TAG, "onLoadMore getData" + mPage.getCurrentPage());
            requestData(REQUEST_LOAD_MORE, "onLoadMore");
        }
    }

    private void finishRequest() {
        this.mRequesting.set(false);
        if (mListView != null) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
        }
    }

    public void stopListRefresh() {
        if (mListView != null) {
            // Posted so the spinners stop after the list has finished handling the current event.
            mListView.post(new Runnable() {

                @Override
                public void run() {
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            });
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 判断是否和正在搜索的关键词相同，相同则不处理
        if (mCurrentTitle == null || !(mCurrentTitle.equals(s.toString()))) {
            mCurrentTitle = s.toString();
            Lx.d(TAG, "afterTextChanged" + what + " mCurrentTitle " + mCurrentTitle);
            // Trace: what starts at 1; typing "a" cancels code 1, sets 2 and sends 2 with a 2000
            // ms delay; typing "ab" within that time cancels 2, sets 3 and sends 3, so only the
            // last change searches.
            cancelPendingSearch();
            // 防止抖动搜索
            what++;
            mHandler.sendEmptyMessageDelayed(what, 2000);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
