/*
 * Shows a list of templates in a pull-to-refresh RecyclerView, with an empty-state view when there
 * is nothing to show. The list comes from getInstance, or from the saved instance state when the
 * fragment is restored. Pulling to refresh calls getData, which requests the template-type URL. A
 * successful reply takes the template list of the first parsed type and hands it to the base
 * class's setData with the request code that was used. mList, recyclerView, swipeLayout and
 * setData belong to the base refresh fragment. Item clicks open the detail screen for the tapped
 * entry of mList.
 */
package com.dorrivik.yunhetong.homePage.temp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basicres.base.fragment.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.temp.activity.TempDetailActivity;
import com.dorrivik.yunhetong.temp.adapter.MyTemplateAdapter;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyTemplateFragment extends BaseRecyclerRefrenshFragment<ContractTemp> implements BaseRecyclerAdapter.OnItemClickListener {
    private MyTemplateAdapter adapter;
    RecyclerEmptyView emptyView;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored tab shows again the templates saved below.
        if (savedInstanceState != null && savedInstanceState.containsKey("templates")) {
            // The restored list replaces any list passed through getInstance. The cast is
            // unchecked.
            mList = (List<ContractTemp>) savedInstanceState.getSerializable("templates");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mList != null) {
            // Copied into an ArrayList so the bundle holds a Serializable list whatever concrete
            // type mList has.
            outState.putSerializable("templates", new ArrayList<>(mList));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
        // The unbinder is kept so onDestroyView can release the bound fields.
        unbinder = ButterKnife.bind(this, ui);
        initView(ui);

        return ui;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) ButterKnife.findById(view, R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives mList as it is at this moment. A later reassignment of mList is not
        // seen here.
        adapter = new MyTemplateAdapter(getActivity(), mList, R.layout.item_templist);

        emptyView = new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon(null, null, R.drawable.ic_empty_temp);
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
        // This fragment is the refresh listener. Load-more is switched off, so refresh is the only
        // way to fetch again.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setLoadMoreEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void getData(int requestCode, String from) {
        // Returns early when the fragment is detached, since getActivity would then be null for
        // the URL and the request.
        if (!isAdded()) {
            return;
        }
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_temp_total);
        // The requestCode goes out with the request and comes back in onHttpOk, where it is passed
        // on to setData.
        HttpClientProxy.getInstance().get(getActivity(), url, this, requestCode);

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
    public void onItemClick(int position) {
        // Indexes mList directly, so the adapter must be showing that same list for positions to
        // line up.
        ContractTemp contractTemp = mList.get(position);
        if (contractTemp != null) {
            TempDetailActivity.gotoTempDetail(getActivity(), contractTemp);
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // The base class handles the reply first, and only then is the template list extracted.
        super.onHttpOk(url, object, RequestCode);
        if (MResultUtil.isSuccess(object)) {
            JSONObject dataJson = object.optJSONObject("data");
            // 没有数据返回时不处理
            if (dataJson != null && dataJson.optJSONArray("rows") != null) {
                ArrayList<ContractTempType> httpdata = ContractTempType.jsonToList(object);
                if (httpdata == null) {
                    return;
                }
                // Only the first parsed type is used. For example, rows that parse into types A
                // and B show only A's templates.
                List<ContractTemp> contractTemps = httpdata.get(0).getList();
                setData(contractTemps, RequestCode);
            }
        }
    }

    public static Fragment getInstance(List<ContractTemp> temps) {
        MyTemplateFragment fg = new MyTemplateFragment();
        fg.setList(temps);
        return fg;
    }

    public void setList(List<ContractTemp> temps) {
        mList = temps;
    }
}
