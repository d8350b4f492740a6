/*
 * Hosts the order lists as six swipeable tabs, each a MyOrderListFragment for one OrderStatus,
 * with the first tab unfiltered. initView builds the fragments in tab order and binds them to the
 * ViewPager and the SlidingTabLayout, and getPageTitle returns the titles in the same order. The
 * action bar holds a search tip that opens SearchActivity for the order kind stored in itemIndex.
 * Lawyer accounts also get a menu that sets itemIndex and switches OrderOutActivity between its
 * two order lists. Refresh requests travel as a sticky NewOrderRefreshEvent on the default
 * EventBus, which this fragment receives from onCreate until onDestroy and passes to the visible
 * tab.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.event.NewOrderRefreshEvent;
import com.dorrivik.yunhetong.fragment.base.CommonHomeFragment;
import com.dorrivik.yunhetong.order.activity.OrderOutActivity;
import com.dorrivik.yunhetong.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表容器
 */
public class MyOrderOutFragment extends CommonHomeFragment {


  @BindView(R.id.sliding_tabs)
  SlidingTabLayout mSlidingTabLayout;



  @BindView(R.id.viewpager)
  ViewPager mViewPager;
  private CommonFragmentPagerAdapter mMyFragmentPagerAdapter;
  private List<Fragment> fragmentList;
  /**
   * Chooses which search SearchActivity opens: 3 or 5, set by initView and by the switch menu. Any
   * other value, such as the default 0, makes the search tip do nothing.
   */
  private int itemIndex;
  private View mCustomActonBar;
  public static final String TAG = MyOrderOutFragment.class.getSimpleName();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View ui = inflater.inflate(R.layout.ly_myorder_out_fragment, container, false);
    ButterKnife.bind(this, ui);
    initView(ui);
    return ui;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy, so events reach this fragment for its whole
    // lifetime, not only while its view exists.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The sticky event is removed before unregistering, so the last refresh is not replayed to the
    // next instance when it registers.
    EventBus.getDefault().removeStickyEvent(NewOrderRefreshEvent.class);
    EventBus.getDefault().unregister(this);
  }

  @Override

  public void addCustomToolbarOnAttach(ActionBar bar) {
    // The tip view is inflated once and reused on later attaches; only its click listener is set
    // again each time.
    if (mCustomActonBar == null) {
      mCustomActonBar = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_search_tip, null, false);
      ((TextView) mCustomActonBar.findViewById(R.id.actionbar_search_tip_title)).setText("请输入订单号或合同名称");
    }
    bar.setCustomView(mCustomActonBar);
    ActionBarUtil.resetCustomViewParams(mCustomActonBar);
    mCustomActonBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemIndex == 3) {
          SearchActivity.start(getActivity(), 3);
        } else if (itemIndex == 5) {

          SearchActivity.start(getActivity(), 5);
        }

      }
    });
  }

  @Override
  public boolean isOptionMenu() {
    return true;
  }

  public static final int SWITHORDER_MyOrder_MENUID = 1;
  public static final int SWITHORDER_LawOrder_MENUID = 2;

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The switch menu is added only for lawyer accounts; other users get no menu items here.
    if(UserManager.isLawer()){
      SubMenu sub = ActionBarUtil.addSubMenu(menu, getActivity(), R.string.contract_menu_id);
      sub.setIcon(R.drawable.bar_right_switch_selector);
      sub.add(0, SWITHORDER_MyOrder_MENUID, 0, R.string.ac_t_order_my).setIcon(R.drawable.ic_switch_order_myorder);
      sub.add(0, SWITHORDER_LawOrder_MENUID, 0, R.string.ac_t_order_law).setIcon(R.drawable.ic_switch_order_laworder);

      // Keeps the switch submenu always shown in the bar together with its title, instead of
      // folding it into the overflow.
      sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item == null) {
      return false;
    }
    switch (item.getItemId()) {
      case SWITHORDER_MyOrder_MENUID:
        // The index is set before switching, so the search tip then opens the search for the
        // chosen list.
        itemIndex = 3;
        ((OrderOutActivity) getActivity()).gotoMyOrder();
        break;
      case SWITHORDER_LawOrder_MENUID:
        itemIndex = 5;
        ((OrderOutActivity) getActivity()).gotoLawOrder();
        break;
    }
    return true;
  }


  public void initView(View ui) {
    // The order of this list is the tab order. getPageTitle below must stay in step with it when a
    // tab is added or moved.
    fragmentList = new ArrayList<Fragment>();
    fragmentList.add(MyOrderListFragment.newInstance(null));
    fragmentList.add(MyOrderListFragment.newInstance(OrderStatus.USER_ORDER_STATUS_1));
    fragmentList.add(MyOrderListFragment.newInstance(OrderStatus.USER_ORDER_STATUS_2));
    fragmentList.add(MyOrderListFragment.newInstance(OrderStatus.USER_ORDER_STATUS_3));
    fragmentList.add(MyOrderListFragment.newInstance(OrderStatus.USER_ORDER_STATUS_4));
    fragmentList.add(MyOrderListFragment.newInstance(OrderStatus.USER_ORDER_STATUS_5));
    // The child fragment manager makes the tab fragments belong to this fragment rather than to
    // the activity.
    mMyFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList) {
      @Override
      public CharSequence getPageTitle(int position) {
        switch (position) {
          case 0:
            return "全部";
          case 1:
            return "待付款";

          case 2:
            return "待接单";
          case 3:
            return "进行中";
          case 4:
            return "待确认";
          case 5:
            return "已完成";
        }
        // Positions past 5 have no title.
        return null;
      }
    };
    mViewPager.setAdapter(mMyFragmentPagerAdapter);
    mSlidingTabLayout.setTabTitleTextSize(15);
    mSlidingTabLayout.setCustomTabView(R.layout.order_slide_tab_view, R.id.tab_tv);
    mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
      @Override
      public int getIndicatorColor(int position) {
        // Every tab uses the same indicator colour, whatever its position.
        return getResources().getColor(R.color.color5_4081ff);
      }

      @Override
      public int getDividerColor(int position) {
        return getResources().getColor(R.color.color5_bg);
      }
    });
    mSlidingTabLayout.setTabStripWidth(33);
    mSlidingTabLayout.setTitleTextColor(getResources().getColor(R.color.color5_4081ff), getResources().getColor(R.color.color5_temp_opt_text));
    mSlidingTabLayout.setViewPager(mViewPager);
    // The default search kind is 3, the same one the "my order" menu entry selects.
    itemIndex = 3;
  }



  @Subscribe(sticky = true)
  public  void onEvent(NewOrderRefreshEvent event){
      // 粘性事件可能在 onCreate 注册时送达，此时列表尚未创建
      if (fragmentList == null) {
        return;
      }

      // Only the visible tab reloads. The pager's own fragments are asked, since after a restore
      // they are not the ones in fragmentList.
      for (Fragment clf : getChildFragmentManager().getFragments()) {
        if (clf instanceof MyOrderListFragment && clf.isVisible()) {
          ((MyOrderListFragment)clf).onRefreshEventDispath(event);
        }
      }

  }

  /**
   * 发布需要刷新的事件
   */
  public  static void  publishRefreshEvent(){
    // Posted sticky, so a subscriber that registers later, such as a new instance of this fragment
    // in onCreate, still receives the latest event.
    EventBus.getDefault().postSticky(new NewOrderRefreshEvent());
  }

  @Override
  public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
    return new ToolBarConfig(true, false, true);
  }


}
