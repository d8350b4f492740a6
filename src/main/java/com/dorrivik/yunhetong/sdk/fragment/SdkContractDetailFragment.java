/*
 * Shows one third-party contract in an embedded web view. getInstance stores the contract before
 * the fragment is attached. onSaveInstanceState writes it to the bundle, and onCreateView reads it
 * back only when the field is still null, as after recreation. initView needs that contract to
 * build the page URL and set up the action bar, and getToobarCustomTitle takes its title from it.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.sdk.bean.SdkContract;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class SdkContractDetailFragment extends CommonFragment {
    public static final String TAG = "SdkContractDetailFragment";

    @BindView(R.id.ly_browser)
    WebViewExtraProWrap mWebViewExtra;

    SdkContract date;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restoreObj in onCreateView; without it a recreated fragment would have no
        // contract and show an empty page.
        storeObj(outState, date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        Lx.d(TAG, "onCreateView" + this);

        View ui = inflater.inflate(R.layout.sdk_contract_detail, container, false);
        ButterKnife.bind(this, ui);

        if (date == null) {
            date = restoreObj(savedInstanceState, SdkContract.class);
        }
        initView(ui);
        return ui;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Lx.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void initView(View ui) {
        Lx.d(TAG, "initView");
        // With no contract the action bar and web view are left untouched, so the page stays
        // blank.
        if (date == null) return;

        setActionBar();

        // The URL template is filled with the session token, the contract id and its appId, in
        // that order.
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_sdk_contract_detail,
                SessionManager.getToken(), date.getId(), date.getAppId());
        mWebViewExtra.loadUrl(getActivity(), url);
    }

    /**
     * Assumes the host is an AppCompatActivity with a support action bar; otherwise the cast fails
     * or the null action bar throws.
     */
    void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public String getToobarCustomTitle() {
        if (date != null) return date.getTitle();
        return null;
    }

    public static SdkContractDetailFragment getInstance(SdkContract contractParter) {
        SdkContractDetailFragment fg = new SdkContractDetailFragment();
        fg.setDate(contractParter);
        return fg;
    }

    public void setDate(SdkContract date) {
        this.date = date;
    }
}
