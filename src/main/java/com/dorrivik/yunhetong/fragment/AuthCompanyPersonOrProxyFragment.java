/*
 * Shows two company authentication pages, a person page at index 0 and a proxy page at index 1, as
 * two tabs over a ViewPager. Tab clicks move the pager, and page changes move the tab highlight
 * back. The commit button and activity results both go to the page the pager currently shows.
 * Commit hands that page the company details held by the base class, which are restored from saved
 * state before the views are built.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.auth.base.BaseAuthCompany;
import com.dorrivik.yunhetong.auth.callback.CompanyInfoSubmitter;

import java.util.ArrayList;
import java.util.List;

public class AuthCompanyPersonOrProxyFragment extends BaseAuthCompany implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = "AuthCompanyPersonOrProxyFragment";
    /**
     * Holds the two pages in pager order; an index in this list is the position that the tabs and
     * setCurrentItem use.
     */
    private List<Fragment> fragmentList;
    private CommonFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private TextView personTab, proxyTab;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.d(TAG, "onCreateView" + this);
        // A restored page gets back the company details that the first form gave it.
        restoreCompanyInfo(savedInstanceState);

        setHasOptionsMenu(true);

        View ui = inflater.inflate(R.layout.ly_authcompany_per_or_proxy_fragment, null);
        mAQuery = new AjaxQuery(getActivity(), ui);

        initView();


        return ui;
    }

    @Override
    public void initView() {


        personTab = mAQuery.id(R.id.auth_by_person).getTextView();
        // The pager starts at position 0, so the person tab starts highlighted to match.
        personTab.setSelected(true);
        personTab.setOnClickListener(this);

        proxyTab = mAQuery.id(R.id.auth_by_proxy).getTextView();
        proxyTab.setOnClickListener(this);


        mAQuery.id(R.id.auth_info_commit).clicked(this);


        viewPager = (ViewPager) mAQuery.id(R.id.viewpager).getView();
        fragmentList = new ArrayList<>();

        Fragment fg = AuthCompanyPersonInfoFragment.newInstance();
        fragmentList.add(fg);

        fg = AuthCompanyProxyInfoFragment.newInstance();
        fragmentList.add(fg);

        pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Registering this fragment lets onPageSelected keep the tab highlight in step with
        // swipes, not only with tab clicks.
        viewPager.setOnPageChangeListener(this);

        Lx.d(TAG, "mViewPager" + viewPager);
        Lx.d(TAG, "mFragmentList" + fragmentList.size());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_info_commit:
                commit();
                break;
            case R.id.auth_by_person:
                viewPager.setCurrentItem(0);
                break;
            case R.id.auth_by_proxy:
                viewPager.setCurrentItem(1);
                break;

        }

    }


    /**
     * Does nothing until initView has built the adapter and pager; a page that does not implement
     * CompanyInfoSubmitter gets nothing either.
     */
    private void commit() {

        if (pagerAdapter == null || viewPager == null)
            return;

        // Looked up through the adapter, as onActivityResult does, so submit reaches the page
        // instance the pager displays.
        Fragment fg = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

        if (fg instanceof CompanyInfoSubmitter) {
            ((CompanyInfoSubmitter) fg).submit(getCompanyInfo());
        }


    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {

        setSelected(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Keeps exactly one tab highlighted: true marks the person tab and false the proxy tab, so
     * position 1 from onPageSelected gives false.
     */
    public void setSelected(boolean isFirst) {
        personTab.setSelected(isFirst);
        proxyTab.setSelected(!isFirst);
    }

    // Results of requests started by the pages arrive here and are passed on to the current page,
    // the one the pager shows (after a restore, not the one in fragmentList)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Lx.d(TAG, "onActivityResult  route ");
        if (pagerAdapter == null || viewPager == null)
            return;

        Fragment fg = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (fg != null)
            fg.onActivityResult(requestCode, resultCode, data);
    }


}
