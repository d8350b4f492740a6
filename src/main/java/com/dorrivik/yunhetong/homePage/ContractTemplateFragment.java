/*
 * Home-page fragment for contract templates. On first display it requests every template type over
 * HTTP and caches the parsed list. It then replaces its fragment_content child with a sliding tab
 * fragment holding two titled tabs, both built from that list. When the cache is already filled,
 * as when the view is recreated on the same instance, the tabs are rebuilt without a new request.
 * The toolbar's custom view is a search hint that opens SearchActivity with the cached list.
 */
package com.dorrivik.yunhetong.homePage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.activiy.base.BaseSlidingTabLayoutFragment;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractTemplateFragment extends CommonFragment {


    public static Fragment getInstance() {
        return new ContractTemplateFragment();
    }

    @Override
    public boolean isOptionMenu() {
        // Returning true tells the common base class that this fragment takes part in the options
        // menu.
        return true;
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_home_contract_template_fragment, container, false);
        ButterKnife.bind(this, ui);
        return ui;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    @Override
    public void addCustomToolbarOnAttach(ActionBar bar) {
        // Inflated with no parent, so its layout params are reset afterwards by ActionBarUtil.
        View mCustomActonBar = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_search_tip, null, false);
        TextView  castv = (TextView) mCustomActonBar.findViewById(R.id.actionbar_search_tip_title);
        castv.setText("请输入模版名称");
        bar.setCustomView(mCustomActonBar);
        ActionBarUtil.resetCustomViewParams(mCustomActonBar);

        mCustomActonBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mode 2 and the cached list, which is still null if the template request
                // has not yet returned a non-empty result.
                SearchActivity.start(getActivity(), 2, mContractTempTypes);
            }
        });
    }

    private void sendRequest() {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_temp_total);
        // This fragment is the HTTP listener, so the reply arrives in onHttpOk. The 10000 request
        // code is passed along but not used there.
        HttpClientProxy.getInstance().get(getActivity(), url, this, 10000);
    }

    /**
     * Cache of template types. It is null until the first successful, non-empty response and is
     * never cleared here.
     */
    private List<ContractTempType> mContractTempTypes;

    private void initData() {
        // A filled cache skips the network and rebuilds the tabs from memory.
        if (mContractTempTypes == null) {
            sendRequest();
        } else {
            setDate(mContractTempTypes);
        }

    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Failed results are ignored, so the tabs stay absent until the view is created again and
        // a new request is sent.
        if (MResultUtil.isSuccess(object)) {
            List<ContractTempType> tempData = ContractTempType.jsonToList(object);
            setDate(tempData);
        }
    }

    private void setDate(List<ContractTempType> result) {
        // A null or empty result leaves the cache unset, so the next initData sends the request
        // again.
        if (result == null || result.size() <= 0) {
            return;
        }
        mContractTempTypes = result;
        List<String> tabtitles = new ArrayList<>();
        tabtitles.add("我的模板");
        tabtitles.add("系统模板");
        // commitAllowingStateLoss lets the replace proceed even if the reply arrives after the
        // activity has saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content,
                BaseSlidingTabLayoutFragment.getInstance(tabtitles, mContractTempTypes)).commitAllowingStateLoss();
    }
}
