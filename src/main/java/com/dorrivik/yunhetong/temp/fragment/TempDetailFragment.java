/*
 * Shows a contract template in a web view and offers a "use" menu action that moves on to editing
 * it. The host sets the template before adding the fragment. onSaveInstanceState stores it and
 * onCreate reads it back, so the action bar setup, the page load and the toolbar title still work
 * after the fragment is recreated. When no template is set, initActionBar and initView return
 * early. The use item calls use only if CapacityVerify.hasCapacity2(true) passes, and use asks
 * whichever host activity is present to show the edit page.
 */
package com.dorrivik.yunhetong.temp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.QueryContractActivity;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.temp.activity.TempDetailActivity;
import com.dorrivik.yunhetong.verify.CapacityVerify;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

/**
 * 合同模板web页面
 */
public class TempDetailFragment extends CommonFragment {
    //合同使用
    public static final int USE_MENU_ID = 1;

    /**
     * Template for this page, set through setContractTemp or restored from saved state; may be
     * null.
     */
    private ContractTemp mContractTemp;

    @BindView(R.id.ly_browser)
    WebViewExtraProWrap mWebViewExtra;

    public static final String TAG = "ContractDetailFragment";

    public TempDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored page gets its template back from the state saved below.
        if (savedInstanceState != null && mContractTemp == null) {
            mContractTemp = (ContractTemp) savedInstanceState.getSerializable("ContractTemp");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ContractTemp", mContractTemp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_detail, container, false);
        // Binding must run before initView, which loads the URL into mWebViewExtra found under
        // R.id.ly_browser.
        ButterKnife.bind(this, ui);
        initActionBar();
        initView(ui);
        return ui;
    }

    protected void initActionBar() {
        if (mContractTemp == null) {
            return;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

    }

    @Override
    public String getToobarCustomTitle() {
        // The toolbar title is the template name, or null when there is no template.
        return (mContractTemp != null) ? mContractTemp.getName() : null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item id USE_MENU_ID is what onOptionsItemSelected matches on.
        ActionBarUtil.add(menu, getActivity(), 0, USE_MENU_ID, 0, R.string.contract_temp_use);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case USE_MENU_ID:
                // The true argument is passed to the capacity check unchanged; use runs only when
                // that check returns true.
                if(CapacityVerify.hasCapacity2(true)){
                    use();
                }
                break;
        }
        // Every item, including the handled use item, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result delivered here is shown as a toast with its request and result codes before
        // the normal handling.
        ToastUtil.showToast("requestCode2 " + requestCode + "  resultCode2 " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView(View ui) {
        if (mContractTemp == null) {
            return;
        }
        // The detail URL is filled in from a string resource with the session token and the
        // template id, then loaded into the wrapped web view.
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_contract_template_detail, SessionManager.getToken(), mContractTemp.getId());
        mWebViewExtra.loadUrl(getActivity(), url);
    }

    public void setContractTemp(ContractTemp contractTemp) {
        mContractTemp = contractTemp;
    }

    //使用
    public void use() {
        Activity ac = getActivity();
        // The host type decides which method handles the action; under any other host activity the
        // use action does nothing.
        if (ac instanceof TempDetailActivity) {
            ((TempDetailActivity) ac).gotoTempEditeBeforSaveToContact(mContractTemp);
        } else if (ac instanceof QueryContractActivity) {
            ((QueryContractActivity) ac).gotoTempEditeBeforSaveToContact(mContractTemp);
        }

    }
}
