/*
 * Paged list of contracts to choose from, for the key passed in the arguments as
 * INTENT_DATA_HON_KEY. The base class holds the list, the page state and the load-more callbacks.
 * getData builds the page URL, and onHttpOk parses the total and the rows and passes them to
 * setData. Pull-to-refresh is turned off and only load-more is wired; the first page is loaded
 * from initView. Tapping a row returns that contract to the calling activity with result code 8002
 * and finishes the activity.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.content.Intent;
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
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.base.fragment.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.adapter.ContractListForOrderAdapter;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;

import org.json.JSONObject;

public class ContractListForOrderFragment extends BaseRecyclerRefrenshFragment<ContractParter> implements BaseRecyclerAdapter.OnItemClickListener
{

    ContractListForOrderAdapter adapter;
    RecyclerEmptyView emptyView;
    private int hon_key;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The arguments must be set (start does this); the key is read before initView triggers
        // the first load.
        hon_key = getArguments().getInt("INTENT_DATA_HON_KEY");
        initView(view);
        return view;
    }

    @Override
    public String getToobarCustomTitle()
    {
        return "选择合同";
    }

    @Override
    public void initView(View view)
    {
        recyclerView = (RecyclerView) ButterKnife.findById(view,R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) ButterKnife.findById(view,R.id.contractviewlist_fragment_swipelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares mList, so rows added by setData appear after notifyDataSetChange.
        adapter = new ContractListForOrderAdapter(getContext(),mList,R.layout.item_mycontractlist);
        //设置空页面
        emptyView = new RecyclerEmptyView(getActivity());
        // The empty view shows only the empty-contract icon, with no notice text.
        emptyView.setMNoticeAndIcon(null,null,R.drawable.ic_empty_contract);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Refresh by gesture is off, but the onRefresh call at the end of initView still loads the
        // first page.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        onRefresh();
    }



    @Override
    public void getData(int requestCode, String from)
    {
        // The URL template is filled with the key, the page start and the page size from mPage.
        String url = LxUrlUtil.getUrl(this, R.string.url_user_orders_contractlist,hon_key,mPage.getStart(),mPage.getPageSize());
        HttpClientProxy.getInstance().get(getActivity(), url, this, requestCode);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode)
    {
        super.onHttpOk(url, object, RequestCode);
        // The data object holds "total" and "rows"; if it is missing or the result is not a
        // success, nothing is set.
        JSONObject jsonObj = MResultUtil.getObjDATA(object, "data");
        if (MResultUtil.isSuccess(object) && jsonObj != null)
        {
            // The total is set to -1 when the response has no "total" field.
            mPage.setTotalRow(jsonObj.optInt("total", -1));
            List<ContractParter> contractListLocal = ContractParter.jsonToList(jsonObj.optJSONArray("rows"));
            // The request code is passed through, so setData receives the same code that getData
            // was called with.
            setData(contractListLocal,RequestCode);
        }
    }

    @Override
    public void notifyDataSetChange()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding after super releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Puts a new instance into the activity's content_frame, replacing whatever fragment was
     * there; the bundle must carry INTENT_DATA_HON_KEY.
     */
    public static void start(MActionBarFragmentActivity ac, Bundle bundle)
    {
        ContractListForOrderFragment fragment = new ContractListForOrderFragment();
        fragment.setArguments(bundle);
        ac.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    @Override
    public void onItemClick(int position)
    {
        //返回选中的合同
        ContractParter bean = mList.get(position);
        // A null row is ignored, and the page stays open.
        if (bean == null) return;
        Intent intent = new Intent();
        intent.putExtra("INTENT_RESULT_KEY", bean);
        // The chosen contract goes back under INTENT_RESULT_KEY with result code 8002.
        getActivity().setResult(8002, intent);
        getActivity().finish();
    }
}
