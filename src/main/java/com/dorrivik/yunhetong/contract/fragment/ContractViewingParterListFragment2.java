/*
 * Lists the users currently viewing one contract and lets the user revoke their viewing. The
 * options menu toggles between two items: the first puts the adapter into check mode, and the
 * second posts the checked users' ids with the contract id under HTTPREQUEST_CANCLEVIEW. On
 * success, the revoked users are removed from the adapter and a refresh event is published; when
 * no viewers remain, this activity and any MyContractActivity are closed. The contract must be set
 * through start or setPid before the view is created, because the title and getData read it.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.contract.adapter.ContractViewingParterRecyclerAdapter;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 正在查看的人
 */
public class ContractViewingParterListFragment2 extends BaseRecyclerRefrenshFragment<ContractParter> {
  private static final String TAG = "ContractViewingParterListFragment";
  Unbinder  unbinder;
  private ContractParter          mContractParter;
  private ContractViewingParterRecyclerAdapter adapter;
  private RecyclerEmptyView       emptyView;
  public static final int Sure_MENU_ID   = 1;
  public static final int Cancle_MENU_ID = 2;
  public static final int HTTPREQUEST_CANCLEVIEW = 3;
  /**
   * Decides which single item onCreateOptionsMenu shows: false shows the cancel-view item, and
   * true shows the confirm item.
   */
  private        boolean edit_state = false;

  /**
   * With goback, the fragment is added on top of the current one and pushed on the back stack
   * under TAG. Otherwise it replaces the content, leaving no back stack entry.
   */
  public static void start(Activity ac, ContractParter parter , boolean goback) {
    ContractViewingParterListFragment2 cvl = new ContractViewingParterListFragment2();
    cvl.setPid(parter);
    if(goback){
      ((AppCompatActivity) ac).getSupportFragmentManager().beginTransaction().addToBackStack(TAG).add(R.id.content_frame, cvl).commit();
    }else {
      ((AppCompatActivity) ac).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cvl).commit();
    }
  }


  public void setPid(ContractParter contractparter) {
    this.mContractParter = contractparter;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    initView(view);
    // The toolbar title is set from the contract only when one was given.
    if (mContractParter != null) {
      ToolBarUtil.setCustomTitle(getToobarBindAc(), mContractParter.getTitle());
    }
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    OptionMenuUtil.enable(this);
  }

  @Override
  public void initView(View view) {
    recyclerView = ButterKnife.findById(view, R.id.swipe_target);
    swipeLayout = ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    adapter = new ContractViewingParterRecyclerAdapter(getActivity(), mList, R.layout.item_contractviewing_parter_list);
    emptyView = new RecyclerEmptyView(getActivity());
    emptyView.setMNoticeAndIcon(null, null, R.drawable.ic_empty_contract);
    adapter.setEmptyView(emptyView);
    recyclerView.setAdapter(adapter);
    swipeLayout.setOnRefreshListener(this);
    // Load-more is turned off, so the list only ever refreshes as a whole.
    swipeLayout.setLoadMoreEnabled(false);
    onRefresh();
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is cleared before the single item is added, so a rebuild after
    // invalidateOptionsMenu never shows both items.
    menu.clear();
    if (edit_state) {
      ActionBarUtil.add(menu, getActivity(), 0, Sure_MENU_ID, 0, R.string.cancle_sure);
    } else {
      ActionBarUtil.add(menu, getActivity(), 0, Cancle_MENU_ID, 0, R.string.cancle_contract_view);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case Cancle_MENU_ID:
        // Enters selection mode: the adapter shows checkboxes, and the menu is rebuilt to show the
        // confirm item.
        edit_state = true;
        adapter.setShowCheck(true);
        adapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
        break;
      case Sure_MENU_ID:
        // Sends the users checked in the adapter, together with this contract's id.
        cancleView(adapter.getUsers(), mContractParter.getId());
        break;
      default:
        break;
    }

    return true;
  }

  private void cancleView(List<ContractParter> users, long pid) {
    // A null or empty selection shows a toast and sends no request.
    if(users == null || users.size() == 0){
      ToastUtil.showToast("请选择要取消的用户");
      return;
    }
    String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_contractViewAuth);
    Map<String, Object> params = new ArrayMap<>();
    params.put("pid", pid);
    List<Long> result = new ArrayList<>();
    // The body carries only the user ids, converted with Long.valueOf, alongside the contract id
    // under pid.
    for(ContractParter p : users){
      result.add(Long.valueOf(p.getUserId()));
    }
    MParamUtil.setList(params, result, "users");
    // The reply comes back to onHttpOk with the code HTTPREQUEST_CANCLEVIEW.
    HttpClientProxy.getInstance().post(getActivity(), url,
        this, HTTPREQUEST_CANCLEVIEW, params);
  }

  @Override
  public void getData(int requestCode, String from) {
    ContractParter.getHttpContractViewingParterList(getActivity(), requestCode, this, mContractParter.getId());
  }

  @Override
  public void notifyDataSetChange() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onHttpOk(String url, JSONObject json, int RequestCode) {
    super.onHttpOk(url, json, RequestCode);
    if (MResultUtil.isSuccess(json)) {
      switch (RequestCode) {
        // Request code 1 is handled as a list load. The viewers arrive under list rather than
        // rows, and total falls back to -1 when absent.
        case 1:
          JSONObject dataJson = json.optJSONObject("data");
          if (dataJson.optJSONArray("list") != null) {
            mPage.setTotalRow(dataJson.optInt("total", -1));
            List<ContractParter> contractListLocal = ContractParter.jsonToList(dataJson.optJSONArray("list"));
            setData(contractListLocal, RequestCode);
          }
          break;
        case HTTPREQUEST_CANCLEVIEW:
          // The checked users are removed from the shown list and the selection is emptied, so a
          // following confirm finds nobody selected.
          if(adapter.getUsers() != null){
            adapter.removemBeans(adapter.getUsers());
            adapter.getUsers().clear();
          }
          // When no viewers remain, the current activity is finished, and activities matching
          // MyContractActivity are removed and finished through MActivityManager.
          if(adapter.isEmpty()){
            ActivityJumpUtil.finish(getActivity());
            MActivityManager.removeAndFinishActivityByType(new MActivityManager.TypeFilter() {
              @Override
              public boolean filter(Activity ac) {
                return ac instanceof MyContractActivity;
              }
            });
          }
          // Published on every successful revoke, whether or not viewers remain, carrying the
          // contract and the raw response.
          ContractListOutRefreshEvent.publishRefreshEvent(mContractParter, json);
          break;
        default:
          break;
      }
    }
  }
}
