/*
 * Shows a paged, pull-to-refresh list of contracts whose viewers can be inspected. The base class
 * drives refresh and load-more and calls getData with the shared mPage. onHttpOk parses the
 * returned rows, records the total on mPage and passes the rows to setData with the request code.
 * The adapter is built on mList, so item clicks index that same list. Tapping a row opens that
 * contract's viewing-parter list on the back stack.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.adapter.ContractViewRecyclerAdapter;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取 查看列表
 */
public class ContractViewListFragment2 extends BaseRecyclerRefrenshFragment<ContractParter> implements BaseRecyclerAdapter.OnItemClickListener {
  /**
   * Kept so that onDestroyView can release the ButterKnife binding.
   */
  Unbinder  unbinder;
  RecyclerEmptyView emptyView;
  private ContractViewRecyclerAdapter adapter;

  public ContractViewListFragment2() {
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    initView(view);
    return view;
  }



  @Override
  public void initView(View view) {
    // The recycler and swipe layout fields belong to the base class and are assigned here by id.
    recyclerView = ButterKnife.findById(view, R.id.swipe_target);
    swipeLayout = ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    adapter = new ContractViewRecyclerAdapter(getActivity(), mList, R.layout.item_contractviewlist);
    emptyView = new RecyclerEmptyView(getActivity());
    emptyView.setMNoticeAndIcon(null, null, R.drawable.ic_empty_contract);
    adapter.setEmptyView(emptyView);
    recyclerView.setAdapter(adapter);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setOnLoadMoreListener(this);
    adapter.setOnItemClickListener(this);
    // The first load starts as soon as the view is built, without the user pulling to refresh.
    onRefresh();
  }

  @Override
  public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
    return new ToolBarConfig(true, true, false);
  }

  @Override
  public String getToobarCustomTitle() {
    return "查看列表";
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void getData(int requestCode, String from) {
    ContractParter.getHttpContractViewList(getActivity(), requestCode, this, mPage);
  }

  @Override
  public void notifyDataSetChange() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void smoothScroolRecycler() {
    // Scrolls the list smoothly by 180 pixels vertically.
    recyclerView.smoothScrollBy(0, 180);
  }

  @Override
  public void onItemClick(int position) {
    ContractParter p = mList.get(position);
    if (p != null) {
      // Passing true adds the new fragment over this one on the back stack, so Back returns to
      // this list.
      ContractViewingParterListFragment2.start(getActivity(), p, true);
    }
  }

  @Override
  public void onHttpOk(String url, JSONObject json, int RequestCode) {
    super.onHttpOk(url, json, RequestCode);
    JSONObject dataJson = json.optJSONObject("data");
    // Only a successful response that contains a rows array changes the list; total falls back to
    // -1 when it is absent.
    if (MResultUtil.isSuccess(json)) {
      if (dataJson.optJSONArray("rows") != null) {
        mPage.setTotalRow(dataJson.optInt("total", -1));
        List<ContractParter> contractListLocal = ContractParter.jsonToList(dataJson.optJSONArray("rows"));
        setData(contractListLocal, RequestCode);
      }
    }
  }


  public static void start(Activity ac) {
    // Replaces whatever is in content_frame without adding a back stack entry.
    ContractViewListFragment2 cvl = new ContractViewListFragment2();
    ((AppCompatActivity) ac).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cvl).commit();
  }


}
