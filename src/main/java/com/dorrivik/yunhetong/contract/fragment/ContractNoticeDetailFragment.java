/*
 * Shows a reminder's title and push time and deletes it after the user confirms. The delete path
 * runs from the options item, through a confirm dialog, to ContractMsgTask.del, with this fragment
 * passed as the HTTP callback. A successful response comes back to onHttpOk. That method posts a
 * sticky NoticeRefresh for the list screen and then navigates back.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.event.NoticeRefresh;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Shows one reminder and lets the user delete it. setContractMsgTask must be called before the
 * view is created; without a task, for example after the system recreates the fragment, the
 * view stays empty.
 */
public class ContractNoticeDetailFragment extends CommonFragment {

	public static final String TAG = "ContractNoticeDetailFragment";
	/**
	 * Request code handed to ContractMsgTask.del. onHttpOk acts only on responses carrying it, so
	 * other responses reaching this fragment do not trigger the refresh-and-back step.
	 */
	public static final int HTTPREQUEST_SETTINGNOTICE = 1;
	/**
	 * Item id of the delete entry, compared in onOptionsItemSelected.
	 */
	public final int MenuId = 6;
	ContractMsgTask mContractMsgTask;

	public void setContractMsgTask(ContractMsgTask mContractMsgTask) {
		this.mContractMsgTask = mContractMsgTask;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_notice_detail_fragment, container, false);
		ToolBarUtil.setCustomTitle(getToobarBindAc(), "提醒详细");
		initView(ui);
		return ui;
	}

	@Override
	public void initView(View ui) {
		// With no task set, the layout is left blank. The delete action is guarded by the same
		// null check.
		if (mContractMsgTask == null) {
			return;
		}
		TextView notice_detail_tilte = (TextView) ButterKnife.findById(ui, R.id.notice_detail_tilte);
		MTextViewUtil.setText(notice_detail_tilte, mContractMsgTask.getMsgTitle());
		TextView notice_detail_time = (TextView) ButterKnife.findById(ui, R.id.notice_detail_time);
		MTextViewUtil.setText(notice_detail_time, mContractMsgTask.getMsgPushTimeStr());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared through OptionMenuUtil before the delete item is added, so the
		// delete entry is the item this fragment contributes.
		OptionMenuUtil.clear(menu);
		ActionBarUtil.add(menu, getActivity(), 0, MenuId, 0, R.string.del);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The dialog is offered only when a task is present, because the confirm handler reads its
		// id. The method returns true for every item, so no selection reaches the superclass.
		if (item.getItemId() == MenuId && mContractMsgTask != null) {
			ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), new ComfireAlertDialog2.ComfireAlertDialog2Listner() {

				@Override
				public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param) {
					dialog.dismiss();
					// The dialog is dismissed before the request is sent. The response arrives at
					// onHttpOk tagged with HTTPREQUEST_SETTINGNOTICE.
					ContractMsgTask.del(getActivity(), ContractNoticeDetailFragment.this, HTTPREQUEST_SETTINGNOTICE, mContractMsgTask.getId());
				}

				@Override
				public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
					dialog.dismiss();
				}
			}, 0, null, "确定要删除该条提醒？").show();

		}
		return true;
	}

	@Override
	public void onHttpOk(String url, JSONObject object, int RequestCode) {
		super.onHttpOk(url, object, RequestCode);
		if (RequestCode == HTTPREQUEST_SETTINGNOTICE) {
			// The event is sticky, so the list fragment still receives it if it registers with the
			// bus after this post. The list removes it once it has refreshed. The fragment then
			// leaves this screen through the activity's back handling.
			EventBus.getDefault().postSticky(new NoticeRefresh());
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Lx.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}
}
