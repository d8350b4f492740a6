/*
 * Shows the user's purchased signing packages in a pull-to-refresh list and offers a button to buy
 * more. initView wires the list, the empty notice, the refresh and load-more listeners and the buy
 * button, then calls onRefresh to start loading. getData sends the request through AccountNetTool
 * with this fragment as the callback, and onHttpOk parses the reply and hands the rows to setData.
 * A sticky AccountRefreshEvent on the default EventBus triggers another refresh, so other screens
 * can post one to have the list reloaded.
 */
package com.dorrivik.yunhetong.account;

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
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.view.FontButton;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.account.AccountMainResult;
import com.dorrivik.yunhetong.bean.account.AccountNetTool;
import com.dorrivik.yunhetong.charge.SignServiceActivity;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AccountMainFragment extends BaseRecyclerRefrenshFragment<AccountMainResult.AccountMainModel> implements BaseRecyclerAdapter.OnItemClickListener {
    private static final String TAG = "AccountMainFragment";


    /**
     * Replaces whatever is in R.id.content_frame of the given activity with a new instance, so the
     * activity's layout must contain that container.
     */
    public static void start(MActionBarFragmentActivity start) {
        AccountMainFragment accountMainFragment = new AccountMainFragment();
        start.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, accountMainFragment).commit();
    }

    private AccountRecyclerAdapter adapter;
    Unbinder unbinder;
    private FontButton account_buynow_btn;
    private RecyclerEmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so its root is not attached here; the fragment
        // manager adds the returned view.
        View view = inflater.inflate(R.layout.ly_account_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public String getToobarCustomTitle() {
        return "账户";
    }

    @Override
    public void initView(View view) {
        // recyclerView and swipeLayout are inherited fields, assigned here from this layout.
        recyclerView = ButterKnife.findById(view, R.id.swipe_target);
        swipeLayout = ButterKnife.findById(view, R.id.account_fragment_swipelayout);
        account_buynow_btn = ButterKnife.findById(view, R.id.account_buynow_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL, false));
        // The adapter shares mList itself rather than a copy, so changes to mList appear once
        // notifyDataSetChange runs.
        adapter = new AccountRecyclerAdapter(getActivity(), mList, R.layout.account_list_item);
        // Given to the adapter as its empty view; it tells the user there is no signing service to
        // use and asks them to buy a package.
        emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon(
                "当前没有可使用的签署服务，\n请购买套餐来进行签署合同"
                , null, R.drawable.ic_empty_package);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        account_buynow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignServiceActivity.start(getActivity());
            }
        });
        // Starts the first load as soon as the views are wired.
        onRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate rather than with the view, so it lasts for the
        // fragment's whole life. Because the subscriber is sticky, an event posted earlier reaches
        // this fragment as soon as it registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sticky event is removed before unregistering so that it does not trigger a reload in
        // the next fragment that registers.
        EventBus.getDefault().removeStickyEvent(AccountRefreshEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getData(int bt, String noticeinfo) {
        // The page size is set to 2000 before each request, so a single page can hold up to 2000
        // rows.
        mPage.setPageSize(2000);
        // bt and mPage are passed through unchanged. The reply comes back to onHttpOk because this
        // fragment is the callback.
        AccountNetTool.getHttpAccountMainList(getActivity(), bt, this, mPage);
    }

    @Subscribe(sticky = true)
    public void accountMainEventBus(AccountRefreshEvent accountRefreshEvent) {
        if (accountRefreshEvent == null) {
            return;
        }
        onRefresh();
    }

    @Override
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void smoothScroolRecycler() {
        // Scrolls the list 200 pixels down, with animation.
        recyclerView.smoothScrollBy(0, 200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //点击监听

    @Override
    public void onItemClick(int position) {
        Lx.d(TAG, "点击了");
    }

    @Override
    public void onHttpOk(String interUrl, JSONObject result, int requestCode) {
        // The superclass runs first, whatever the result.
        super.onHttpOk(interUrl, result, requestCode);
        JSONObject objDATA = MResultUtil.getObjDATA(result, "data");
        // Rows are taken only when the reply reports success and carries a data object; otherwise
        // the list is left as it is.
        if (MResultUtil.isSuccess(result)) {
            if (objDATA == null) {
                return;
            }
            // totalCount falls back to -1 when the key is missing or not a number.
            mPage.setTotalRow(objDATA.optInt("totalCount", -1));
            // The parsed list goes to setData together with requestCode.
            setData(AccountNetTool.handleAccountMainResponse(objDATA).data, requestCode);
        }
    }

}
