/*
 * Lists the reminders of one contract in a pull-to-refresh RecyclerView. The contract is set with
 * setContract before the view is built. initView wires the adapter over the base class's mList and
 * starts a refresh. getData then requests the contract's reminder URL, and onHttpOk parses
 * data.list into ContractMsgTask objects and hands them to setData. Tapping an item asks
 * NoticeListActivity to open its detail, and the menu item asks it to open the settings screen. A
 * sticky NoticeRefresh, posted after a delete, triggers a reload.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.NoticeListActivity;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.contract.Contract;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;
import com.dorrivik.yunhetong.contract.adapter.ContractNoticeRecyclerAdapter;
import com.dorrivik.yunhetong.event.NoticeRefresh;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContractNoticeListFragment extends BaseRecyclerRefrenshFragment<ContractMsgTask> implements BaseRecyclerAdapter.OnItemClickListener {

	/**
	 * Item id of the add-reminder menu entry.
	 */
	public static final int SETTING_MENU_ID = 1;
	public static final String TAG = "ContractNoticeListFragment";
	Unbinder unbinder;
	/**
	 * Contract whose reminders are listed. When it is null, the title reads "all reminders" and
	 * getData sends no request.
	 */
	Contract mContract;

	private ContractNoticeRecyclerAdapter adapter;
	private RecyclerEmptyView emptyView;

	public void setContract(Contract mContract) {
		this.mContract = mContract;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ly_recycler_refresh_fragment, container, false);
		unbinder = ButterKnife.bind(this, view);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		String title = mContract == null ? "所有提醒" : mContract.getTitle();
		ToolBarUtil.setCustomTitle(getToobarBindAc(), title);
	}

	@Override
	public boolean getEventBusSetting() {
		return true;
	}

	@Subscribe(sticky = true)
	public void onEvent(NoticeRefresh event) {
		// The list reloads first, then the sticky event is dropped so a later registration does
		// not deliver the same refresh again.
		onRefresh();
		EventBus.getDefault().removeStickyEvent(NoticeRefresh.class);
	}

	@Override
	public void initView(View view) {
		recyclerView = ButterKnife.findById(view, R.id.swipe_target);
		swipeLayout = ButterKnife.findById(view, R.id.contractviewlist_fragment_swipelayout);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// The adapter is built over the base class's mList. notifyDataSetChange below tells it to
		// redraw after that list changes.
		adapter = new ContractNoticeRecyclerAdapter(getActivity(), mList, R.layout.ly_contract_notice_item);
		emptyView = new RecyclerEmptyView(getActivity());
		emptyView.setMNoticeAndIcon("没有最新提醒", null, R.drawable.ic_empty_notice);
		adapter.setEmptyView(emptyView);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		swipeLayout.setOnRefreshListener(this);
		// Load-more is turned off, so only pull-to-refresh is used. The first load starts right
		// away at the end of view setup.
		swipeLayout.setLoadMoreEnabled(false);
		onRefresh();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), 0, SETTING_MENU_ID, 0, R.string.add_contract_notice);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == SETTING_MENU_ID) {
			Activity ac = getActivity();
			// Only NoticeListActivity can open the settings screen, and the finishing check avoids
			// navigating while the activity closes. The current contract, possibly null, is passed
			// on.
			if (ac instanceof NoticeListActivity && !ac.isFinishing()) {
				((NoticeListActivity) ac).gotoSettingFragment(mContract);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void getData(int requestCode, String loadType) {
		// Without a contract, no request is made. onHttpComplete is called directly with an empty
		// URL, so the base class still sees this request code complete.
		if (mContract == null) {
			onHttpComplete("", requestCode);
			return;
		}
		// The contract id fills the placeholder of the url_contract_notice resource.
		String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_notice, new Object[]{mContract.getId()});
		HttpClientProxy.getInstance().get(getActivity(), url, this, 1);
	}

	@Override
	public void notifyDataSetChange() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpOk(String url, JSONObject object, int requestCode) {
		if (MResultUtil.isSuccess(object)) {
			// A success response carries the reminders under data.list. They are converted and
			// passed to setData with the request code, and then the same URL and response go to
			// ContractMsgTask.syncHttpOk.
			JSONObject data = MResultUtil.getObjDATA(object, "data");
			JSONArray listJsonArr = MResultUtil.getArrayObjDATA(data, "list");
			List<ContractMsgTask> list = ContractMsgTask.jsonToList(listJsonArr);
			setData(list, requestCode);

			ContractMsgTask.syncHttpOk(url, object);
		}
		onHttpError(url, "", 0, 200);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the ButterKnife binding made in onCreateView.
		unbinder.unbind();
	}

	@Override
	public void onItemClick(int position) {
		// Clicks are ignored while the list is empty. Otherwise the chosen task is passed to
		// NoticeListActivity to open its detail screen.
		if (mList != null && mList.size() > 0) {
			ContractMsgTask mContractMsgTask = mList.get(position);
			if (getActivity() instanceof NoticeListActivity) {
				((NoticeListActivity) getActivity()).gotoNoticeDetail(mContractMsgTask);
			}
		}
	}
}
