/*
 * Shows the title and push time of one contract notice in a read-only screen that has no menu
 * items of its own. setMsgTask must be called before the view is created, since initView reads the
 * notice without a null check.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.ContractMsgTask;

public class ContractNoticeDetailFragment extends MFragment {
	public static final String TAG = "ContractNoticeDetailFragment";
	ContractMsgTask msgTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container without attaching, so the container's layout parameters
		// apply.
		View ui = inflater.inflate(R.layout.ly_notice_detail_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	@Override
	public void initView() {
		mAQuery.id(R.id.notice_detail_tilte).text(msgTask
				.getMsgTitle());
		mAQuery.id(R.id.notice_detail_time).text(msgTask
				.getMsgPushTimeStr());
	}

	public void setMsgTask(ContractMsgTask msgTask) {
		this.msgTask = msgTask;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared before the superclass call, so this detail screen shows no items
		// left from the list screen.
		OptionMenuUtil.clear(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Lx.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Turns on the options menu only after the activity exists, which is when
		// onCreateOptionsMenu can run.
		OptionMenuUtil.enable(this);
	}
}
