/*
 * Hosts two pages in a ViewPager, the sub user list at position 0 and the parent user list at
 * position 1, with two tab views above them. Tab clicks and page swipes both go through
 * setSelected, which keeps the tab highlights and the add menu item in step with the page.
 * addUserBase, updateUserBase, refreshParentUser and removeParentUser forward a changed record to
 * whichever list matches from, using the FROM_ constants of SubUserMangerDetailFragment. The menu
 * ids declared here are also used by SubUserMangerDetailFragment.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.util.ArrayList;
import java.util.List;

public class SubUserMangerFragment extends MFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public static final String TAG = "SubUserMangerFragment";
	/**
	 * Menu item ids; DEL_MENU_ID and IGNORE_MENU_ID are also read by SubUserMangerDetailFragment,
	 * so changing them changes its menu handling too.
	 */
	public static final int ADD_MENU_ID = 1;
	public static final int DEL_MENU_ID = 2;
	public static final int IGNORE_MENU_ID = 3;
	public ViewPager pager;
	private List<Fragment> fragments;
	private MyFragmentPagerAdapter pagerAdapter;
	private TextView subUserTab, linkmanTab;
	/**
	 * References used when forwarding updates; instantiateItem repoints them at the instances the
	 * pager actually shows.
	 */
	private Fragment subUserFragment, parentUserFragment;

	/**
	 * Kept so page changes can show or hide it; null until onCreateOptionsMenu has run, which
	 * setSelected checks for.
	 */
	private MenuItem addMenuItem;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_subuser_manager_fragment, null);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	@Override
	public void initView() {
		fragments = new ArrayList<Fragment>();
		fragments.add(subUserFragment = SubUserListFragment.newInstance());
		fragments.add(parentUserFragment = ParentUserListFragment.newInstance());
		pager = (ViewPager) mAQuery.id(R.id.viewpager).getView();
		subUserTab = mAQuery.id(R.id.auth_su).getTextView();
		// The first tab starts selected to match the pager's initial page 0.
		subUserTab.setSelected(true);
		subUserTab.setOnClickListener(this);
		linkmanTab = mAQuery.id(R.id.auth_lm).getTextView();
		linkmanTab.setOnClickListener(this);
		// The adapter uses the activity's fragment manager, so the page fragments are held there
		// and not in a child manager of this fragment.
		pagerAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		ActionBarUtil.setTitle(getActivity(), R.string.ac_t_subuser_manager);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		// Page 0 selects the sub user tab; any other page selects the parent tab.
		setSelected(arg0 == 0 ? true : false);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.auth_su:
			setSelected(true);
			// The tab state is set before switching pages; when the page actually changes,
			// onPageSelected then sets the same state again.
			pager.setCurrentItem(0);
			break;
		case R.id.auth_lm:
			setSelected(false);
			pager.setCurrentItem(1);
			break;
		}
	}

	public void setSelected(boolean isFirst) {
		subUserTab.setSelected(isFirst);
		linkmanTab.setSelected(!isFirst);
		if (addMenuItem != null) {
			addMenuItem.setVisible(isFirst);
		}
	}

	public void addUserBase(UmSubUser mUmUserBase, int from) {
		// Sub user records go to the first list and parent records to the second; each branch also
		// requires the list to be a SubUserBaseListFragment.
		if (subUserFragment instanceof SubUserBaseListFragment && from == SubUserMangerDetailFragment.FROM_SUB_USER) {
			((SubUserBaseListFragment) subUserFragment).onUserUpdated(mUmUserBase);
		}
		if (parentUserFragment instanceof SubUserBaseListFragment && from == SubUserMangerDetailFragment.FROM_PARENT_USER) {
			((SubUserBaseListFragment)parentUserFragment).onUserUpdated(mUmUserBase);
		}
	}

	/**
	 * Same routing as addUserBase, but the record is passed to removeSubUser on the matching list.
	 */
	public void updateUserBase(UmSubUser mUmUserBase, int from) {
		if (subUserFragment instanceof SubUserBaseListFragment && from == SubUserMangerDetailFragment.FROM_SUB_USER) {
			((SubUserBaseListFragment) subUserFragment).removeSubUser(mUmUserBase);
		}
		if (parentUserFragment instanceof SubUserBaseListFragment && from == SubUserMangerDetailFragment.FROM_PARENT_USER) {
			((SubUserBaseListFragment)parentUserFragment).removeSubUser(mUmUserBase);
		}
	}

	/**
	 * Only parent records are forwarded, to onSubUserSaved on the parent list; a sub user record
	 * is ignored.
	 */
	public void refreshParentUser(UmSubUser mUmUserBase, int from) {
		if (parentUserFragment instanceof SubUserBaseListFragment && from == SubUserMangerDetailFragment.FROM_PARENT_USER) {
			((SubUserBaseListFragment)parentUserFragment).onSubUserSaved(mUmUserBase);
		}
	}

	/**
	 * Only parent records are forwarded, to onSubUserDeleted on the parent list.
	 */
	public void removeParentUser(UmSubUser mUmUserBase, int from) {
		if (parentUserFragment instanceof SubUserBaseListFragment && from == SubUserMangerDetailFragment.FROM_PARENT_USER) {
			((SubUserBaseListFragment)parentUserFragment).onSubUserDeleted(mUmUserBase);
		}
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			// Zero before initView has built the list.
			return fragments != null ? fragments.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class can return a fragment the manager already holds, for example after a
			// restore, so the list and the two fields are repointed at that instance; otherwise
			// forwarded updates would reach fragments that are not on screen.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			if (position == 0) {
				subUserFragment = fragment;
			} else {
				parentUserFragment = fragment;
			}
			return fragment;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return super.isViewFromObject(view, object);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem menuItem = ActionBarUtil.add(menu, getActivity(), 0, ADD_MENU_ID, 0,
				R.string.sign_manager_add);
		addMenuItem = menuItem;
		// the add item is only shown while the sub user tab is selected
		subUserTab.post(new Runnable() {

			@Override
			public void run() {
				// Runs after onCreateOptionsMenu has returned and applies the tab's selected state
				// as it is at that moment.
				if (subUserTab != null && addMenuItem != null) {
					addMenuItem.setVisible(subUserTab.isSelected());
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ADD_MENU_ID:
			Lx.d(TAG, "add click");
			SubUserAddFragment.start(getActivity());
			break;
		}
		// Returns true for every item, including ids this method does not handle.
		return true;
	}
}
