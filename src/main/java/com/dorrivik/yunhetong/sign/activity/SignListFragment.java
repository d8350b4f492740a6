/*
 * Shows the signed-in user's seals as a paged list with pull-to-refresh and load-more, lets the
 * user delete a seal or make it the default, and in choose mode passes a tapped seal on to
 * signing. The refresh and load-more callbacks call getSignData, and the replies come back through
 * onHttpOk, which hands list pages to processSignList. The page field is shared state: it holds
 * the current page and the total, and it decides whether more can be loaded. Deletes and default
 * changes update the adapter before the server replies. A failed reply triggers a full reload.
 */
package com.dorrivik.yunhetong.sign.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.CreateSignActivity;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MDP_PX;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnLoadMoreListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnRefreshListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.UmSign;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.event.SignListRefreshEvent;
import com.dorrivik.yunhetong.fragment.base.BaseNoActionBarFragment;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.linkman.adapter.MyDecoration;
import com.dorrivik.yunhetong.sign.adapter.SignListAdapter;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is both the HTTP callback target and the item-button click listener, so onClick
 * sees taps from inside the adapter rows.
 */
public class SignListFragment extends BaseNoActionBarFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    public static final String TAG = "SignListFragment";
    @BindView(R.id.swipe_target)
    public RecyclerView recyclerView;
    @BindView(R.id.contract_fragment_swipelayout)
    SwipeToLoadLayout swipelayout;
    public SignListAdapter mSignListAdapter;
    /**
     * These request codes travel with each HTTP call and come back as requestCode in onHttpOk and
     * processSignList, where they select the handling.
     */
    public static final int LORD_MORE_TAG = 1;
    public static final int REFRESH_TAG = 2;
    public static final int REQUEST_DEL = 12;
    public static final int REQUEST_SIGN_SETDEFALUT = 13;
    /**
     * Holds the current page, the page size and the total row count from the last reply.
     * onLoadMore uses it through canLoadMore.
     */
    Page page = new Page();

    public static Fragment getInstance() {
        Fragment mine_fragment = new SignListFragment();
        return mine_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_signlist_frag, container, false);
        ButterKnife.bind(this, view);
        swipelayout.setOnRefreshListener(this);
        swipelayout.setOnLoadMoreListener(this);
        // The adapter starts with no list and receives this fragment as its click listener for the
        // delete and set-default buttons.
        mSignListAdapter = new SignListAdapter(getActivity(), null, R.layout.ly5_signlist_item, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new MyDecoration(MDP_PX.dip2px(8)));
        recyclerView.setAdapter(mSignListAdapter);
        setSignSelectable(mSignListAdapter);
        RecyclerEmptyView emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon("没有印章", "", R.drawable.ic_empty_sign);
        mSignListAdapter.setEmptyView(emptyView);
        // Shows the refresh indicator as soon as the view exists. onHttpOk and onHttpComplete turn
        // it off again.
        swipelayout.setRefreshing(true);
        return view;
    }

    /**
     * Row taps get a listener only when the host is SignListActivity in CHOOSE mode. In every
     * other case, tapping a row does nothing here.
     */
    private void setSignSelectable(final SignListAdapter signListAdapter) {
        if (getActivity() instanceof SignListActivity) {
            final SignListActivity signListActivity = (SignListActivity) getActivity();
            if (signListActivity.getOption() == SignListActivity.SignOption.CHOOSE) {
                signListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes the adapter's current list, so the chosen seal is
                        // the one shown at that row.
                        UmSign sign = signListAdapter.getList().get(position);
                        ContractParter contractParter = signListActivity.getContractParter();
                        HtmlSignActivity.gotoSignAndFinish(signListActivity, contractParter, sign);
                    }
                });
            }
        }
    }

    /**
     * A load-more asks for the page after curPage, and curPage only advances once that page's
     * reply has been processed.
     */
    private void getSignData(int tag) {
        if (tag == REFRESH_TAG) {
            page.setCurPage(0);
        } else {
            page.nextPage();
        }
        // The pageNo in the URL is the advanced value. The decrement afterwards restores curPage,
        // so a load-more that fails or is ignored does not skip a page.
        String url = LxUrlUtil.getUrl(this, R.string.url_user_sign_list2);
        url = LxUrlUtil.setParam(url, "pageNo", page.getCurPage());
        url = LxUrlUtil.setParam(url, "limit", page.getPageSize());
        if (tag == LORD_MORE_TAG) {
            page.setCurPage(page.getCurPage() - 1);
        }
        HttpClientProxy.getInstance().get(getActivity(), url, this, tag, false);
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    /**
     * Both indicators are cleared first, whatever the request, because only one of them can be
     * active for a given reply.
     */
    @Override
    public void onHttpOk(String url, JSONObject objStr, int requestCode) {
        swipelayout.setRefreshing(false);
        swipelayout.setLoadingMore(false);
        switch (requestCode) {
            case LORD_MORE_TAG:
                processSignList(url, objStr, requestCode);
                break;
            case REFRESH_TAG:
                processSignList(url, objStr, requestCode);
                break;
            case REQUEST_DEL:
            case REQUEST_SIGN_SETDEFALUT:
                // The list was changed before the request; a refused change is undone by loading it again.
                if (!MResultUtil.isSuccess(objStr)) {
                    // Successful delete and default replies need no further action, because the
                    // adapter already shows the change.
                    getSignData(REFRESH_TAG);
                }
                break;
        }
    }

    /**
     * This clears both indicators again, so they stop even when a request does not end in
     * onHttpOk.
     */
    @Override
    public void onHttpComplete(String url, int RequestCode) {
        swipelayout.setRefreshing(false);
        swipelayout.setLoadingMore(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so repeated creation does not add duplicate "add sign" items.
        menu.clear();
        ActionBarUtil.add(menu, MAppManager.getApplication().getApplicationContext(), 0, 1, 0, R.string.add_sign);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only item id 1 opens CreateSignActivity. Every selection is reported as handled, because
        // the method returns true.
        if (item.getItemId() == 1) {
            CreateSignActivity.start(getActivity());
        }
        return true;
    }


    /**
     * Refresh replaces the adapter list and load-more appends to it. An empty rows array on
     * load-more leaves the adapter as it was, and a missing rows array returns silently.
     */
    public void processSignList(String url, JSONObject objStr, int requestCode) {

        if (MResultUtil.isSuccess(objStr) && MResultUtil.getDATA(objStr, "data") != null) {
            JSONObject jsonObject = objStr.optJSONObject("data");
            // The total is stored in page so that canLoadMore can compare it against the pages
            // already loaded.
            int total = jsonObject.optInt("total");
            page.setTotalRow(total);
            JSONArray objarray = MResultUtil.getArrayObjDATA(jsonObject, "rows");
            if (objarray == null) {
                return;
            }
            if (requestCode == REFRESH_TAG) {
                List<UmSign> um_Signs = UmSign.jsonToList(objarray);
                if (mSignListAdapter != null) {
                    mSignListAdapter.setList(um_Signs);

                }
            } else if (requestCode == LORD_MORE_TAG) {
                // The page only advances here, after a successful reply. It advances even if the
                // rows array is empty, so the next load-more asks for the following page.
                page.nextPage();
                List<UmSign> um_Signs = UmSign.jsonToList(objarray);
                if (um_Signs.size() > 0 && mSignListAdapter != null) {
                    mSignListAdapter.addList(um_Signs);
                }
            }
        } else {
            // A failed result or missing data is passed to onHttpError with status 200, because
            // the HTTP call itself succeeded.
            onHttpError(url, "data error ", requestCode, 200);
        }
    }

    /**
     * The subscription is sticky, so a refresh event posted while the fragment was away still
     * triggers a reload on registration. Removing the event afterwards stops it from being
     * delivered again.
     */
    @Subscribe(sticky = true)
    public void onEvent(SignListRefreshEvent signListRefreshEvent) {
        getSignData(REFRESH_TAG);
        EventBus.getDefault().removeStickyEvent(SignListRefreshEvent.class);
    }

    @Override
    public void onClick(View v) {
        // Each delete and set-default button carries its UmSign as the view tag. Any other tag is
        // logged and ignored.
        Object tag = v.getTag();
        if (!(tag instanceof UmSign)) {
            Lx.e(TAG, "signlistitem delete tag error");
            return;
        }
        final UmSign usign = (UmSign) tag;
        switch (v.getId()) {
            case R.id.del:
                ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), new ComfireAlertDialog2.ComfireAlertDialog2Listner() {
                    @Override
                    public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param) {
                        // The seal is removed from the adapter before the server answers. If the
                        // delete is refused, onHttpOk reloads the list.
                        mSignListAdapter.remove(usign);
                        getActivity().invalidateOptionsMenu();
                        delSign(usign);
                        dialog.dismiss();
                    }

                    @Override
                    public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                }, 0, null, "你确定删除么？").show();
                break;
            case R.id.set_default:
                // The adapter marks the seal as default locally first. The server call follows,
                // and a failure is undone by a refresh.
                mSignListAdapter.changeDefault(usign);
                setSignDefalut(usign.getId());
                break;
        }
    }

    private void setSignDefalut(long signId) {
        String url = LxUrlUtil.getUrl(this, R.string.url_user_setdefalut_sign);
        Map<String, Object> params = new ArrayMap<>();
        params.put("id", signId);
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_SIGN_SETDEFALUT, params);
    }

    private void delSign(UmSign usign) {
        Map<String, Object> params = new ArrayMap<>();
        // The delete request sends the current user id along with the seal id.
        params.put("userId", UserManager.getUserId());
        params.put("id", usign.getId());
        String url = LxUrlUtil.getUrl(this, R.string.url_user_sign_delete);
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_DEL, params);
    }

    @Override
    public void onRefresh() {
        getSignData(REFRESH_TAG);
    }

    @Override
    public void onLoadMore() {
        // When no more pages remain, no request is made, so the load-more indicator has to be
        // stopped here.
        if (page.canLoadMore()) {
            getSignData(LORD_MORE_TAG);
        } else {
            swipelayout.setLoadingMore(false);

        }
    }
}
