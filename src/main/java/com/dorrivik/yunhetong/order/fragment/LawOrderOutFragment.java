/*
 * Shows five lawyer-order list pages in a swipeable pager under a sliding tab strip, with a search
 * field in the toolbar and a submenu for switching order views. Each page is a
 * LawOrderListFragment. The first page has no status filter and the other four each take one
 * LawOrderStatus. Tapping the toolbar view opens SearchActivity. The two submenu items ask the
 * hosting OrderOutActivity to switch to "my orders" or "lawyer orders". Refreshes go through a
 * sticky LawOrderRefreshEvent posted by publishRefreshEvent, so a subscriber that registers later
 * still gets the pending event and hands it to the visible list pages.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.event.LawOrderRefreshEvent;
import com.dorrivik.yunhetong.fragment.base.CommonHomeFragment;
import com.dorrivik.yunhetong.order.activity.OrderOutActivity;
import com.dorrivik.yunhetong.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 律师订单列表
 */
public class LawOrderOutFragment extends CommonHomeFragment {
    public static final String TAG = LawOrderOutFragment.class.getSimpleName();
    /**
     * Item ids for the two submenu entries; onOptionsItemSelected dispatches on these values.
     */
    public static final int SWITHORDER_MyOrder_MENUID = 1;
    public static final int SWITHORDER_LawOrder_MENUID = 2;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;
    /**
     * Inflated the first time the fragment attaches to an action bar, then kept and reused on
     * later attaches.
     */
    private View mCustomActonBar;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private CommonFragmentPagerAdapter mMyFragmentPagerAdapter;
    private List<Fragment> fragmentList;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_myorder_out_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void addCustomToolbarOnAttach(final ActionBar bar) {
        // On a later attach the view is not inflated again; the existing view is re-set on the bar
        // and gets a new click listener.
        if (mCustomActonBar == null) {
            mCustomActonBar = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_search_tip, null, false);
            TextView tvTip = (TextView) mCustomActonBar.findViewById(R.id.actionbar_search_tip_title);
            tvTip.setText("请输入订单号或合同名称");
        }
        bar.setCustomView(mCustomActonBar);
        ActionBarUtil.resetCustomViewParams(mCustomActonBar);
        // Each call replaces the previous listener, so a tap opens exactly one search screen.
        mCustomActonBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SearchActivity.start(getActivity(), 5);
            }
        });
    }

    /**
     * 展示切换菜单
     */
    @Override
    public boolean isOptionMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        SubMenu superMenu = ActionBarUtil.addSubMenu(menu, getActivity(), R.string.contract_menu_id);
        superMenu.setIcon(R.drawable.bar_right_switch_selector);
        superMenu.add(0, SWITHORDER_MyOrder_MENUID, 0, R.string.ac_t_order_my).setIcon(R.drawable.ic_switch_order_myorder);
        superMenu.add(0, SWITHORDER_LawOrder_MENUID, 0, R.string.ac_t_order_law).setIcon(R.drawable.ic_switch_order_laworder);
        // 控制子菜单，展示动作等配置
        MenuItem resetItem = superMenu.getItem();
        // Keeps the switch submenu icon always shown in the bar instead of in the overflow.
        resetItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both branches cast the host activity, so this fragment must live inside an
        // OrderOutActivity or selecting an item throws ClassCastException.
        switch (item.getItemId()) {
            case SWITHORDER_MyOrder_MENUID:
                ((OrderOutActivity) getActivity()).gotoMyOrder();
                break;
            case SWITHORDER_LawOrder_MENUID:
                ((OrderOutActivity) getActivity()).gotoLawOrder();
                break;
        }
        // Returns true for every id, including ones not matched above, so every selection counts
        // as handled here.
        return true;
    }

    /**
     * 单独处理当前对应的选项卡
     *
     * @param ui
     */
    public void initView(View ui) {
        // The order of this list must match the positions in getPageTitle: index 0 is the
        // unfiltered "all" page, and indexes 1 to 4 follow the status constants in order.
        fragmentList = new ArrayList<>();

        fragmentList.add(LawOrderListFragment.newInstance(null));
        fragmentList.add(LawOrderListFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_1));
        fragmentList.add(LawOrderListFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_2));
        fragmentList.add(LawOrderListFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_3));
        fragmentList.add(LawOrderListFragment.newInstance(LawOrderStatus.LAWYER_ORDER_STATUS_4));
        mMyFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList) {

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "全部";
                    case 1:
                        return "待接单";
                    case 2:
                        return "进行中";
                    case 3:
                        return "待确认";
                    case 4:
                        return "已完成";
                }

                // Any position past 4 gets a null title; the adapter only holds five pages.
                return null;

            }
        };
        mViewPager.setAdapter(mMyFragmentPagerAdapter);
        mSlidingTabLayout.setCustomTabView(R.layout.order_slide_tab_view, R.id.tab_tv);
        mSlidingTabLayout.setTabTitleTextSize(15);
        mSlidingTabLayout.setCustomTabView(R.layout.order_slide_tab_view, R.id.tab_tv);
        // Indicator and divider colors are the same for every tab because position is ignored.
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
        mSlidingTabLayout.setTabStripWidth(33);
        mSlidingTabLayout.setTitleTextColor(getResources().getColor(R.color.color5_4081ff), getResources().
                getColor(R.color.color5_temp_opt_text));


        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Subscribe(sticky = true)
    public void onEvent(LawOrderRefreshEvent event) {
        // Removing the sticky copy first means the refresh is handled once and is not delivered
        // again when a subscriber registers later.
        EventBus.getDefault().removeStickyEvent(LawOrderRefreshEvent.class);
        // Only list pages visible right now are refreshed. The pager's own fragments are asked,
        // since after a restore they are not the ones in fragmentList.
        for (Fragment clf : getChildFragmentManager().getFragments()) {
            if (clf instanceof LawOrderListFragment && clf.isVisible()) {
                LawOrderListFragment listFragment = (LawOrderListFragment) clf;
                listFragment.onRefreshEventDispath(event);
            }
        }
    }

    /**
     * Static so any screen can request a refresh without a reference to this fragment, e.g. after
     * an order changes state.
     */
    public static void publishRefreshEvent() {
        EventBus.getDefault().postSticky(new LawOrderRefreshEvent());
    }

    @Override
    public ToolBarConfig getToolBarConfig(final ToolBarConfig old) {
        // Builds a fresh config on each call and ignores the previous one passed in.
        ToolBarConfig config = new ToolBarConfig(true, false, true);
        return config;
    }

}
