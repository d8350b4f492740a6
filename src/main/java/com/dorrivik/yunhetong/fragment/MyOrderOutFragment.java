/*
 * Hosts six order lists in a ViewPager: all orders first, then one list per user order status,
 * each a MyOrderFragment. The pager and the horizontal tab strip keep each other in step, since a
 * swipe moves the tab highlight and a tab tap moves the pager. The action bar shows a custom
 * search hint that opens the search screen in place of the title. Lawyer accounts also get a
 * switch submenu that hands control to MainActivity.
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

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.adapter.HorizontalItemAdapter2;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.fragment.base.BaseEnableActionBarFragment;
import com.dorrivik.yunhetong.view.HorizontalItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the pager's page listener and the tab strip's click listener at once.
 */
public class MyOrderOutFragment extends BaseEnableActionBarFragment implements ViewPager.OnPageChangeListener, HorizontalItemView.ItemClickListener{
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private CommonFragmentPagerAdapter pagerAdapter;
	private HorizontalItemView horizontalItemView;

	public static final String TAG = "MyOrderOutFragment";
	/**
	 * Item ids for the two entries of the lawyer switch submenu, checked in onOptionsItemSelected.
	 */
	public static final int MENU_MY_ORDER = 1;
	public static final int MENU_LAW_ORDER = 2;

	/**
	 * Inflated once and kept, so later action bar setups reuse the same hint view.
	 */
	private View searchTipView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_myorder_out_fragment, container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initActionBar();
		initView();
		return ui;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		if(searchTipView == null){
			searchTipView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_search_tip, null, false);
			((TextView)searchTipView.findViewById(R.id.actionbar_search_tip_title)).setText("请输入订单号或合同名称");
		}
		((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(searchTipView);
		// Called after setCustomView so the params fitted by ActionBarUtil apply to the view the
		// bar now holds.
		ActionBarUtil.resetCustomViewParams(searchTipView);
		searchTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the hint opens the search screen; this fragment does no searching
				// itself.
				SearchActivity.start(getActivity(), 3);
			}
		});
	}

	@Override
	public void updateActionBar(ActionBar bar, boolean enable) {
		// When enabled, the custom search hint replaces the title; when disabled, the title comes
		// back.
		bar.setDisplayShowCustomEnabled(enable);
		bar.setDisplayShowTitleEnabled(!enable);
		super.updateActionBar(bar, enable);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Only lawyer accounts get the submenu; other users get no extra menu items.
		if (UserManager.isLawer()) {
			SubMenu simpleMenuSub = ActionBarUtil.addSubMenu(menu, getActivity(), R.string.contract_menu_id);
			simpleMenuSub.setIcon(R.drawable.bar_right_switch_selector);
			simpleMenuSub.add(0, MENU_MY_ORDER, 0, R.string.ac_t_order_my).setIcon(R.drawable.ic_switch_order_myorder);
			simpleMenuSub.add(0, MENU_LAW_ORDER, 0, R.string.ac_t_order_law).setIcon(R.drawable.ic_switch_order_laworder);
			simpleMenuSub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every non-null item, even ids this method does not handle.
		if (item == null)
			return false;
		switch (item.getItemId()) {
		case MENU_MY_ORDER:
			((MainActivity) getActivity()).switchOrderPage();
			break;
		case MENU_LAW_ORDER:
			((MainActivity) getActivity()).switchOrderPage();
			break;
		default:
			break;
		}
		return true;
	}
	@Override
	public void initView() {
		super.initView();
		viewPager = (ViewPager) mAQuery.id(R.id.viewpager).getView();
		fragments = new ArrayList<Fragment>();
		// List order sets the tab positions: index 0 has a null status and lists all orders, and
		// indexes 1 to 5 match the five statuses in order.
		fragments.add(MyOrderFragment.newInstance(null));
		fragments.add(MyOrderFragment.newInstance(OrderStatus.USER_ORDER_STATUS_1));
		fragments.add(MyOrderFragment.newInstance(OrderStatus.USER_ORDER_STATUS_2));
		fragments.add(MyOrderFragment.newInstance(OrderStatus.USER_ORDER_STATUS_3));
		fragments.add(MyOrderFragment.newInstance(OrderStatus.USER_ORDER_STATUS_4));
		fragments.add(MyOrderFragment.newInstance(OrderStatus.USER_ORDER_STATUS_5));

		// Uses the child fragment manager because the order lists are nested inside this fragment.
		pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		horizontalItemView = (HorizontalItemView) mAQuery.id(R.id.horizontalitemview).getView();
		horizontalItemView.setHorizontalItemViewAdpter(new HorizontalItemAdapter2(getActivity()));
		horizontalItemView.setmHorizontalItemViewClickListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the tab highlight when a swipe changes the page.
		horizontalItemView.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onItemClick(View v, int pos) {
		// Tab taps select the page at the same index, so the tab count must match the six pages.
		viewPager.setCurrentItem(pos);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}
}
