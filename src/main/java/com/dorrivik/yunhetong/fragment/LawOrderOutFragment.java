/*
 * Hosts six swipeable law order lists under a tab strip: the first is unfiltered and each of the
 * others is filtered by one LawOrderStatus. The pager and the tab strip follow each other: a page
 * change moves the tab selection, and a tab click moves the pager. The action bar shows a search
 * prompt in place of the title, and a tap on it opens the search screen. The options menu adds a
 * switch submenu whose two items both hand control to MainActivity.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.adapter.HorizontalItemAdapter3;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.fragment.base.BaseEnableActionBarFragment;
import com.dorrivik.yunhetong.view.HorizontalItemView;

import java.util.ArrayList;
import java.util.List;

public class LawOrderOutFragment extends BaseEnableActionBarFragment implements
        ViewPager.OnPageChangeListener, HorizontalItemView.ItemClickListener {

    private CommonFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private HorizontalItemView tabView;
    private ViewPager viewPager;
    public static final String TAG = "LawOrderOutFragment";
    public static final int TAB_MY_ORDER = 1;
    public static final int TAB_LAW_ORDER = 2;

    private View searchTipView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_myorder_out_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initActionBar();
        initView();
        return ui;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The prompt view is inflated once and reused, so a later initActionBar call only attaches
        // it again and resets its layout params.
        if (searchTipView == null) {
            searchTipView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.actionbar_search_tip, null, false);
            TextView titleView = (TextView) searchTipView
                    .findViewById(R.id.actionbar_search_tip_title);
            titleView.setText("请输入订单号或合同名称");
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(searchTipView);
        ActionBarUtil.resetCustomViewParams(searchTipView);
        searchTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity(), 3);
            }
        });
    }

    @Override
    public void updateActionBar(ActionBar bar, boolean enable) {
        // The custom view and the title take turns: when enabled, the search prompt replaces the
        // title; when disabled, the title returns.
        bar.setDisplayShowCustomEnabled(enable);
        bar.setDisplayShowTitleEnabled(!enable);
        super.updateActionBar(bar, enable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SubMenu sub = ActionBarUtil.addSubMenu(menu, getActivity(), R.string.contract_menu_id);
        sub.setIcon(R.drawable.bar_right_switch_selector);
        // The item ids are TAB_MY_ORDER and TAB_LAW_ORDER, which onOptionsItemSelected matches.
        sub.add(0, TAB_MY_ORDER, 0, R.string.ac_t_order_my).setIcon(
                R.drawable.ic_switch_order_myorder);
        sub.add(0, TAB_LAW_ORDER, 0, R.string.ac_t_order_law).setIcon(
                R.drawable.ic_switch_order_laworder);
        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items make the same switchOrderFragment call, and true is returned for every item,
        // handled or not.
        switch (item.getItemId()) {
            case TAB_MY_ORDER:
                ((MainActivity) getActivity()).switchOrderFragment();
                break;
            case TAB_LAW_ORDER:
                ((MainActivity) getActivity()).switchOrderFragment();
                break;
        }
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        tabView = (HorizontalItemView) mAQuery.id(R.id.horizontalitemview).getView();
        viewPager = (ViewPager) mAQuery.id(R.id.viewpager).getView();
        fragments = new ArrayList<Fragment>();
        // List order is page order: index 0 is the unfiltered list and STATUS_0 to STATUS_4 sit at
        // indexes 1 to 5. Tab positions go to setCurrentItem unchanged, so the tab adapter's order
        // has to match this one.
        fragments.add(LawOrderFragment.newInstance(null));
        fragments.add(LawOrderFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_0));
        fragments.add(LawOrderFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_1));
        fragments.add(LawOrderFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_2));
        fragments.add(LawOrderFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_3));
        fragments.add(LawOrderFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_4));
        // Uses the child fragment manager because the pages are nested inside this fragment and
        // not placed in the activity.
        pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Page changes reach onPageSelected, which moves the tab strip.
        viewPager.setOnPageChangeListener(this);
        tabView.setHorizontalItemViewAdpter(new HorizontalItemAdapter3(getActivity()));
        tabView.setmHorizontalItemViewClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tabView.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(View v, int pos) {
        // The tab position goes straight to the pager; a change of page then reaches
        // onPageSelected, which moves the tab strip to the same position.
        viewPager.setCurrentItem(pos);
    }

}
