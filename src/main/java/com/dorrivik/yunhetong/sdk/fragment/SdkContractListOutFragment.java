/*
 * Hosts a tabbed pager of third-party contract lists. onCreateView requests the account list once.
 * onHttpOk parses the reply, keeps one account per appId and prepends an "全部" entry with an empty
 * appId. It then builds one SdkContractRecyclerFragment per account. The tab strip takes each page
 * title from that fragment's account, and the search menu item opens SearchActivity.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.sdk.bean.SdkAccountInfo;
import com.dorrivik.yunhetong.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SdkContractListOutFragment extends CommonFragment {
    public static final String TAG = "SdkContractListOutFragment";

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;


    /**
     * Filled in onHttpOk in tab order, so the page at index 0 is the "全部" one.
     */
    private List<Fragment> fragmentList;
    CommonFragmentPagerAdapter mMyFragmentPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_sdk_contractlist_out_fragment, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, ui);
        initView(ui);
        requestSdkAccountInfo();
        return ui;
    }


    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(false, true, false);
    }

    @Override
    public String getToobarCustomTitle() {
        return "第三方合同";
    }

    @Override
    public void initView(View ui) {
        fragmentList = new ArrayList<>();
    }

    private void requestSdkAccountInfo() {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_sdk_third_user_list);
        // Request code 202 is the value onHttpOk checks to recognise this response.
        HttpClientProxy.getInstance().get(getActivity(), url, this, 202);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // A failed response or one without data leaves the pager without an adapter, so no tabs
        // appear.
        if (!MResultUtil.isSuccess(object)) return;

        if (MResultUtil.getDATA(object) == null) return;

        if (RequestCode == 202) {
            List<SdkAccountInfo> sdkAccountInfos = SdkAccountInfo.jsonToList(object);
            // Example: appIds A, B, A give tabs 全部, A, B. A null result from parsing or dedup
            // becomes an empty list, so the 全部 tab still appears.
            List<SdkAccountInfo> linkAccounts = SdkAccountInfo.getLinkSdkAccountInfo(sdkAccountInfos);
            if (linkAccounts == null) {
                linkAccounts = new ArrayList<>();
            }
            // The empty appId is what this tab's list fragment sends as its appId parameter.
            linkAccounts.add(0, new SdkAccountInfo("全部", ""));

            // Checked after the account list is built but before any page fragment is made; if the
            // bound views are null the response is dropped.
            if(mViewPager==null || mSlidingTabLayout == null)return;

            for (SdkAccountInfo info : linkAccounts) {
                fragmentList.add(SdkContractRecyclerFragment.newInstance(info));
            }

            mMyFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList){
                @Override
                public CharSequence getPageTitle(int position) {
                    // Titles come from the page fragment's account, and getAppName turns a missing
                    // name into an empty string.
                    Fragment fg = getItem(position);
                    if (fg instanceof SdkContractRecyclerFragment) {
                        SdkAccountInfo info = ((SdkContractRecyclerFragment) fg).mAccountInfo;
                        return info != null ? info.getAppName() : null;
                    }
                    return null;
                }
            };

            mViewPager.setAdapter(mMyFragmentPagerAdapter);
            mSlidingTabLayout.setTabTitleTextSize(15);
            mSlidingTabLayout.setTitleTextColor(getResources().getColor(R.color.color5_4081ff), getResources().getColor(R.color.color5_temp_opt_text));
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.color5_4081ff);
                }

                @Override
                public int getDividerColor(int position) {
                    return getResources().getColor(R.color.color5_bg);
                }
            });

            mSlidingTabLayout.setCustomTabView(R.layout.sdk_contract_slide_tab_view, R.id.tab_tv);
            mSlidingTabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds one item with id 1 and a search icon; onOptionsItemSelected matches on that id.
        ActionBarUtil.add(menu, getActivity(), Menu.NONE, 1, 0, R.string.create_new).setIcon(R.drawable.ic_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            SearchActivity.start(getActivity(), 6);
        }
        // Returns true for every item, including ids other than 1.
        return true;
    }
}
