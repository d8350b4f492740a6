/*
 * Hosts the contract screen, which has three parts: a toolbar whose navigation icon opens search,
 * an overflow submenu of contract pages, and a ViewPager of six ContractListFragment6 tabs, one
 * per ContractRowStatus, under a sliding tab strip. The tab order is fixed in initView and must
 * match the positions used by getPageTitle and by the ChangeContractListStatusEvent handler.
 * Sticky EventBus events drive the tabs: a ContractListOutRefreshEvent is handed to every tab,
 * each of which decides whether to reload. A ChangeContractListStatusEvent selects the tab for a
 * status and is then removed.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.NoticeListActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.contract.activity.ContractViewListActivity;
import com.dorrivik.yunhetong.dialog.ChoseAddContractWayDialog;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.ChangeContractListStatusEvent;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.fragment.base.BaseNoActionBarFragment;
import com.dorrivik.yunhetong.guide.GuideManager;
import com.dorrivik.yunhetong.sdk.activity.SdkThirdContractListAct;
import com.dorrivik.yunhetong.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractListOutFragment extends BaseNoActionBarFragment implements View.OnClickListener {
    public static final String TAG = "ContractListOutFragment";

    /**
     * Kept from bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.contract_toolbar)
    Toolbar contractToolbar;

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;

    private List<Fragment> fragmentList;

    /**
     * Menu item ids that onOptionsItemSelected switches on.
     */
    public static final int Add_MENU_ID = 1;

    public static final int View_List_MENU_ID = 2;

    public static final int Notice_List_MENU_ID = 3;

    public static final int Sdk_Third_Contract_List = 4;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private CommonFragmentPagerAdapter mMyFragmentPagerAdapter;


    /**
     * Created on first use by getChoseAddContractWay and reused after that.
     */
    ChoseAddContractWayDialog mChoseAddContractWay;

    public ContractListOutFragment() {
    }


    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View ui = inflater.inflate(R.layout.ly_contractlist_out_fragment,
                container, false);
        // Binding must come before initView and initToolBar, which use the bound toolbar, pager
        // and tab strip.
        unbinder = ButterKnife.bind(this, ui);
        initView(ui);
        initToolBar();

        // The host must be an AppCompatActivity; this cast and the casts in initToolBar throw
        // otherwise.
        GuideManager.showContractViewOptGuide((AppCompatActivity) getActivity());

        return ui;
    }


    /**
     * Makes this fragment's toolbar the activity's action bar with a navigation slot and no title,
     * and replaces the up arrow with the search icon. It also turns on the options menu so that
     * onCreateOptionsMenu runs. onHiddenChanged calls it again each time the tab is shown.
     */
    private void initToolBar() {
        ((AppCompatActivity) getActivity())
                .setSupportActionBar(contractToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setDisplayShowTitleEnabled(false);
        contractToolbar.setNavigationIcon(
                getResources().getDrawable(R.drawable.ic6_search));

        setHasOptionsMenu(true);

        // the navigation icon opens the contract search
        contractToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SearchActivity.start(getActivity(), 1);
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so the bar holds
        // only this single overflow submenu.
        menu.clear();
        android.view.SubMenu sub = ActionBarUtil.addSubMenu(menu,
                getActivity(), R.string.contract_menu_id);
        sub.setIcon(R.drawable.ic6_more);
        initSubOpt(sub);

        // The submenu's own item is the icon that is always shown in the bar.
        sub.getItem().setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS | android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    private void initSubOpt(SubMenu sub) {

        sub.add(0, View_List_MENU_ID, 0, R.string.contract_view_list)
                .setIcon(R.drawable.ic5_contract_view_list);

        sub.add(0, Notice_List_MENU_ID, 0, R.string.contract_notice_list)
                .setIcon(R.drawable.ic5_contract_notice_list);

        // The third-party contract entry is added only when the current user is linked.
        if (UserManager.getUser().isHasLinked()) {
            sub.add(0, Sdk_Third_Contract_List, 0,
                    R.string.contract_sdk_list).setIcon(R.drawable.ic5_sdk_thrid_contract);
        }
    }

    public void initView(View ui) {

        // This order fixes tab positions 0 to 5, which getPageTitle and the status-change handler
        // rely on; adding or moving a tab means updating both.
        fragmentList = new ArrayList<>();
        fragmentList.add(ContractListFragment6.newInstance(ContractRowStatus.AllStatus));
        fragmentList.add(ContractListFragment6.newInstance(ContractRowStatus.Editing));
        fragmentList.add(ContractListFragment6.newInstance(ContractRowStatus.WaitForMySign));
        fragmentList.add(ContractListFragment6.newInstance(ContractRowStatus.WaitForOtherSign));
        fragmentList.add(ContractListFragment6.newInstance(ContractRowStatus.Complete));
        fragmentList.add(ContractListFragment6.newInstance(ContractRowStatus.Canceled));

        //创建适配器

        mMyFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "全部合同";

                    case 1:
                        return "起草中";
                    case 2:
                        return "需要我的签名";
                    case 3:
                        return "等待他人签名";
                    case 4:
                        return "已完成";
                    case 5:
                        return "已作废";
                }
                return null;
            }
        };

        mViewPager.setAdapter(mMyFragmentPagerAdapter);

        mSlidingTabLayout.setCustomTabView(R.layout.contract_slide_tab_view, R.id.tab_tv);
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int i) {
                return getResources().getColor(R.color.white);
            }

            @Override
            public int getDividerColor(int i) {

                return getResources().getColor(R.color.color_4081ff);
            }
        });
        mSlidingTabLayout.setTabTitleTextSize(15);
        mSlidingTabLayout.setTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_cde1ff));
        // The tab strip builds its tabs from the pager, so it is attached after the adapter is
        // set.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
    }


    @Subscribe(sticky = true)
    public void onEvent(ContractListOutRefreshEvent event) {

        // The cast holds because initView adds only ContractListFragment6 instances; each tab
        // decides for itself whether the change concerns it.
        for (Fragment clf : fragmentList) {
            ContractListFragment6 cf = (ContractListFragment6) clf;
            cf.onRefreshEventDispath(event);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(final ChangeContractListStatusEvent event) {

        int status = event.status.status;

        if (ContractRowStatus.AllStatus.status == status) {
            mViewPager.setCurrentItem(0);
        }

        if (ContractRowStatus.Editing.status == status) {
            mViewPager.setCurrentItem(1);
        }
        if (ContractRowStatus.WaitForMySign.status == status) {
            mViewPager.setCurrentItem(2);
        }

        if (ContractRowStatus.WaitForOtherSign.status == status) {
            mViewPager.setCurrentItem(3);
        }
        if (ContractRowStatus.Complete.status == status) {
            mViewPager.setCurrentItem(4);
        }
        if (ContractRowStatus.Canceled.status == status) {
            mViewPager.setCurrentItem(5);
        }

        EventBus.getDefault().removeStickyEvent(ChangeContractListStatusEvent.class);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including an unknown id, is reported as handled by returning true.
        int id = item.getItemId();
        switch (id) {
            case Add_MENU_ID:
                showContractAddDialog();
                break;
            case View_List_MENU_ID:
                ContractViewListActivity.start(getActivity());
                break;
            case Notice_List_MENU_ID:
                NoticeListActivity.start(getActivity());
                break;
            case Sdk_Third_Contract_List:
                SdkThirdContractListAct.jumpSdkThirdContractListAct(getActivity());
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Does nothing if the dialog is already on screen.
     */
    private void showContractAddDialog() {
        ChoseAddContractWayDialog dialog = getChoseAddContractWay();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Returns the single dialog, building it with the full-screen style on the first call;
     * cancelable is set again on every call.
     */
    public ChoseAddContractWayDialog getChoseAddContractWay() {
        if (mChoseAddContractWay == null) {
            mChoseAddContractWay = new ChoseAddContractWayDialog(getActivity(), R.style.Dialog_Fullscreen);
        }
        mChoseAddContractWay.setCancelable(true);
        return mChoseAddContractWay;
    }

    /**
     * Searches the action bar's LinearLayoutCompat children for one whose first child has the
     * create_new content description. It plays the bt_notice animation on that view and opens the
     * add dialog when the animation ends. Returns true when such a view was found and animated,
     * and false otherwise.
     */
    private boolean showBtAnimation() {
        View root = getActivity().getWindow().findViewById(R.id.action_bar);
        if (root instanceof ViewGroup) {
            ViewGroup rootG = (ViewGroup) root;
            int count = rootG.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = rootG.getChildAt(i);
                if (child instanceof LinearLayoutCompat) {
                    LinearLayoutCompat item = (LinearLayoutCompat) child;
                    if (item.getChildCount() > 0) {
                        View find = item.getChildAt(0);
                        if (find != null && getString(R.string.create_new).equals(find.getContentDescription())) {
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bt_notice);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    showContractAddDialog();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            find.startAnimation(anim);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The home tab sets its own toolbar as the action bar; shown again, this tab takes it back.
        if (!hidden) initToolBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound toolbar, pager and tab strip; onCreateView binds them again.
        unbinder.unbind();
    }

}
