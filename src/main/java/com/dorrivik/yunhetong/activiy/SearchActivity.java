/*
 * Hosts a search screen whose content fragment is chosen by a search type. Callers use start,
 * which posts a sticky SearchEvent before launching the activity. The activity registers with
 * EventBus in onStart, receives the event, starts the matching fragment through initSearchContent,
 * and then removes the event. The keyword box and button live in a custom toolbar view, and
 * pressing the button or Enter passes the trimmed text to the fragment in content_frame if it
 * implements SearchInvoke.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractListFragment6;
import com.dorrivik.yunhetong.event.LinkManSearchEvent;
import com.dorrivik.yunhetong.event.SearchEvent;
import com.dorrivik.yunhetong.fragment.QueryContractFragment;
import com.dorrivik.yunhetong.order.fragment.LawOrderListFragment;
import com.dorrivik.yunhetong.order.fragment.MyOrderListFragment;
import com.dorrivik.yunhetong.sdk.fragment.SdkContractRecyclerFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends MActionBarFragmentActivity implements View.OnClickListener, View.OnKeyListener {


	/** 查询合同 */
	public static final int SEARCHTYPE_CONTRACT = 1;

	/** 查询合同模板 */
	public static final int SEARCHTYPE_CONTRACT_TEMP = 2;

	/** 查询订单 */
	public static final int SEARCHTYPE_ORDER = 3;

	/** 查询联系人 */
	public static final int SEARCHTYPE_LINKMAN = 4;

	/** 查询律所订单 */
	public static final int SEARCHTYPE_LAWORDER = 5;

	/** SDK合同管理中搜索 */
	public static final int SEARCHTYPE_SDK_CONTRACT = 6;
	
	/**
	 * Assigned in addCustomToolbarOnAttach rather than onCreate, and invokeSearch reads it.
	 */
	private EditText mSearchKey;
	private TextView mSearchSubmit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before the content view is set, so this comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_search_ac);
		initView();
	}

	@Override
	public void onStart() {
		// Registering in onStart lets the sticky event posted by start, before the launch, reach
		// this instance once it becomes visible. Unregistering in onStop pairs with this.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}


	private void initView() {}


	/** 按搜索类型显示对应的搜索页面 */
	public void initSearchContent(int type, List<ContractTempType> listData) {
		// A type without a case, such as SEARCHTYPE_LINKMAN (4), starts no fragment.
		switch (type) {
			case SEARCHTYPE_CONTRACT:
				ContractListFragment6.startForSearch(this);
				break;
			case SEARCHTYPE_CONTRACT_TEMP:
				// For template search, a null list means no fragment is started at all.
				if (listData != null) {
					QueryContractFragment.startForSeachTempListFragment(this,
						listData);
				} else {
					return;
				}
				break;
			case SEARCHTYPE_ORDER:
				MyOrderListFragment.startForSearch(this);
				break;
			case SEARCHTYPE_LAWORDER:
				LawOrderListFragment.startForSearch(this);
				break;
			case SEARCHTYPE_SDK_CONTRACT:
				SdkContractRecyclerFragment.startForSearch(this);
				break;
		}
	}


	/** 合同模板 二级列表 搜索 */
	public static void start(Activity ac, int searchType,
			List<ContractTempType> listData) {
		// The event is posted sticky before the jump so it is still waiting when the new activity
		// registers. A later postSticky of another SearchEvent replaces this one.
		publicSearchEvent(searchType, listData);
		ActivityJumpUtil.jump(ac, SearchActivity.class);
	}


	/** 非模板 二级列表 搜索 */
	public static void start(Activity ac, int searchType) {
		publicSearchEvent(searchType, null);
		ActivityJumpUtil.jump(ac, SearchActivity.class);
	}


	@Subscribe(sticky = true)
	public void onEvent(SearchEvent event) {
		initSearchContent(event.searchType, event.mTempTypeLists);
		// The sticky event is removed so that the next onStart, after an onStop, does not rebuild
		// the content again.
		EventBus.getDefault().removeStickyEvent(SearchEvent.class);
	}


	public static void publicSearchEvent(int searchType,
			List<ContractTempType> listData) {
		EventBus.getDefault().postSticky(
			new SearchEvent(searchType, listData));
	}


	/** 选择联系人 */
	@Subscribe(sticky = true)
	public void onEvent(LinkManSearchEvent event) {
		LinkManSearchContent(event.searchType, event.isChooseMode);
		// Removed for the same reason as the SearchEvent above.
		EventBus.getDefault().removeStickyEvent(LinkManSearchEvent.class);
	}


	public static void publicLinkManSearchEvent(int searchType,
			boolean isChooseMode) {
		EventBus.getDefault().postSticky(
			new LinkManSearchEvent(searchType, isChooseMode));
	}


	/** 选择联系人 */
	private void LinkManSearchContent(int searchType, boolean isChooseMode) {}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_search_bt:
				invokeSearch();
				break;
		}
	}


	/** 搜索 */
	private void invokeSearch() {
		// The key goes only to the fragment currently in content_frame when it implements
		// SearchInvoke; otherwise the search does nothing. The text is trimmed, so "  abc " is
		// sent as "abc", and an empty string is still passed on.
		Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		String key = mSearchKey.getText().toString().trim();
		if (fg instanceof SearchInvoke) {
			((SearchInvoke) fg).search(key);
		}
	}


	/** 搜索处理 */
	public interface SearchInvoke {
		/**
		 * 
		 * @param keyword 关键字
		 * 
		 */
		public void search(String keyword);
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up of Enter with repeat count 0 starts a search and is consumed. Key-down
		// and repeated events return false, so the EditText handles them normally.
		if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_ENTER == keyCode) {
			if (event.getRepeatCount() == 0) {
				invokeSearch();
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * 自定义工具条代码
	 */

	@Override
	public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
		return new ToolBarConfig(true, false, true);
	}


	@Override
	public void addCustomToolbarOnAttach(ActionBar bar) {
		// The view is inflated with a null parent, so its XML layout params are not applied. That
		// is why explicit MATCH_PARENT params are passed to setCustomView.
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_search, null, false);
		mSearchSubmit = (TextView) view.findViewById(R.id.actionbar_search_bt);
		mSearchKey = (EditText) view.findViewById(R.id.actionbar_search_et);
		mSearchSubmit.setOnClickListener(this);
		mSearchKey.setOnKeyListener(this);
		bar.setCustomView(view, new ActionBar.LayoutParams(
			ActionBar.LayoutParams.MATCH_PARENT,
			ActionBar.LayoutParams.MATCH_PARENT));
	}
}
