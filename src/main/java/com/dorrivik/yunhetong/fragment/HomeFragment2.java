/*
 * Home tab screen that installs its own toolbar as the support action bar and puts an avatar and a
 * messages icon into it. Below that it shows an auto-turning banner, service shortcuts and one
 * button for each contract status. The banner first shows three bundled images, which the
 * home-picture request replaces when it returns a usable list. Each status button logs an
 * analytics event, clears its red point and publishes MainPageContractTabEvent with that status.
 * Red points are read from the local database on every resume and when a sticky
 * HomeInitRedPointEvent arrives, and the banner turns only between onResume and onPause.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.msg.activity.MyMsgActivity;
import com.dorrivik.yunhetong.order.activity.SetMealActivity;
import com.dorrivik.yunhetong.sign.activity.SignListActivity;
import com.dorrivik.yunhetong.activiy.UserInfoActivityV6;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.dialog.ChoseAddContractWayDialog;
import com.dorrivik.yunhetong.event.HomeInitRedPointEvent;
import com.dorrivik.yunhetong.event.hometab.MainPageContractTabEvent;
import com.dorrivik.yunhetong.bean.RedPoint;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.dialog.ChooseUserType;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.fragment.base.BaseEnableActionBarFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.common.umeng.UmCountUtil;
import com.dorrivik.yunhetong.view.BannerImageHolder;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment2 extends BaseEnableActionBarFragment implements View.OnClickListener,
		ChooseUserType.ChooseUserTypeLister {
	public static final String TAG = "HomeFragment2";
	/**
	 * Request code handed to HttpCallback for the banner picture request.
	 */
	private static final int REQUEST_CODE_HOME_PIC = 0x1111;
	private TextView edittingTv;// 编辑中
	private TextView needMySigningTv;// 待我签署
	private TextView waitOtherSigningTv;// 待他人签署
	private TextView completeTv;// 已完成
	private TextView cancelTv;// 已撤回
	private ConvenientBanner<String> banner;
	private View actionBarView;
	ChooseUserType userTypeDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_home_fragment2, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        // MainActivity has no window action bar: like the contract tab, the home tab brings its own.
        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) ui.findViewById(R.id.home_toolbar));
        // initView must run before the banner calls, since showBanner uses the banner field that
        // initView sets.
        initView();
        // The bundled images go in first, so the banner has pages while the network request is
        // pending or if it fails.
        initBannerImages();
        requestBannerPics();
        return ui;
	}

	@Override
	public void initView() {
		super.initView();
		banner = ((ConvenientBanner) mAQuery.id(R.id.convenientBanner)
				.getView());
		mAQuery.id(R.id.ll_signsetting).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.ll_lawyerservice).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.ll_certification).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.btn_creat_contract).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.btn_editting).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.btn_need_mysigning).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.btn_waitothersigning).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.btn_complete).getView()
				.setOnClickListener(this);
		mAQuery.id(R.id.btn_cancel).getView()
				.setOnClickListener(this);

		edittingTv = mAQuery.id(R.id.btn_editting_tv).getTextView();
		needMySigningTv = mAQuery.id(R.id.btn_need_mysigning_tv)
				.getTextView();
		waitOtherSigningTv = mAQuery
				.id(R.id.btn_waitothersigning_tv).getTextView();
		completeTv = mAQuery.id(R.id.btn_complete_tv).getTextView();
		cancelTv = mAQuery.id(R.id.btn_cancel_tv).getTextView();
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		// Built only on the first call, so the avatar is loaded once. Later calls just put the
		// same view back into the action bar.
		if (actionBarView == null) {// 头像和消息
			actionBarView = LayoutInflater.from(getActivity()).inflate(
					R.layout.ly_home_fragment2_actionbar, null, false);
			ImageView head = (ImageView) actionBarView.findViewById(R.id.iv_head);
			ImageView msgs = (ImageView) actionBarView.findViewById(R.id.iv_msgs);
			ImageLoader.loadImage(head, UserManager
					.getAvatar(getActivity()), true);
			head.setOnClickListener(this);
			msgs.setOnClickListener(this);
		}
		((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBarView);
		ActionBarUtil.resetCustomViewParams(actionBarView);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the tab is shown again, its toolbar is reinstalled, because another tab may have
		// set its own in the meantime. This happens before super runs.
		if (!hidden) ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) getView().findViewById(R.id.home_toolbar));
		super.onHiddenChanged(hidden);
	}

	@Override
	public void updateActionBar(ActionBar bar, boolean enable) {
		// With enable true, the custom avatar and messages view replaces the title; with false,
		// the title comes back.
		bar.setDisplayShowCustomEnabled(enable);
		bar.setDisplayShowTitleEnabled(!enable);
		super.updateActionBar(bar, enable);
	}

	private void initBannerImages() {// 显示三张固定的图片
		String[] images = {
				"drawable://2130837660",
				"drawable://2130837661",
				"drawable://2130837662" };
		showBanner(images);
	}

	private void requestBannerPics() {
		String url = UrlBuilder.buildUrl(getActivity(), R.string.url_home_pic);
		url = UrlBuilder.appendParam(url, "ident", "");
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
				REQUEST_CODE_HOME_PIC, getActivity());
		cb.method(AQuery.METHOD_GET);
		// A progress dialog from ProgressHelper is attached to this request. The reply is handled
		// by this fragment's HttpCallback overrides under REQUEST_CODE_HOME_PIC.
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url,
				JSONObject.class, cb);
	}

	@Override
	public void onClick(View v) {
		// The status buttons share one pattern: log an event, clear the red point for that status,
		// then publish the status through MainPageContractTabEvent.
		switch (v.getId()) {
		case R.id.btn_cancel:
			UmCountUtil.onEvent(getActivity(), "home_getback_bt");
			clearRedPoint(ContractRowStatus.Canceled, cancelTv);
			MainPageContractTabEvent.publish(ContractRowStatus.Canceled);
			break;
		case R.id.ll_signsetting:
			UmCountUtil.onEvent(getActivity(), "home_sign_manager_bt");
			SignListActivity.start(getActivity(), null, SignListActivity.SignOption.SHOW); // 加载电子签名
			break;
		case R.id.ll_lawyerservice:
			UmCountUtil.onEvent(getActivity(), "home_slide_charge_manager");
			SetMealActivity.gotoSetMeal(getActivity(), null);
			break;
		case R.id.ll_certification:
			UmCountUtil.onEvent(getActivity(), "home_complete_info_bt");
			// Users whose type is still UnDefind choose a type in the dialog first, and
			// onChooseUser then opens the auth screen. Users with a known type go there directly.
			if (UserManager.getUserType() == UserType.UnDefind) {
				// The dialog is created once with this fragment as its listener and then reused.
				// The isShowing check keeps a second tap from showing it twice.
				if (userTypeDialog == null) {
					userTypeDialog = ChooseUserType.getChooseUserType(getActivity())
							.setmChooseUserTypeLister(HomeFragment2.this);
				}
				if (!userTypeDialog.isShowing()) {
					userTypeDialog.show();
				}
			} else {
				UserCenterFragment2.gotoAuth(getActivity(),
						UserManager.getUserType()); // 填写信息
			}

			break;
		case R.id.btn_creat_contract:// 创建合同
			UmCountUtil.onEvent(getActivity(), "home_send_bt");
			// AllStatus is published before the create-contract dialog opens.
			MainPageContractTabEvent.publish(ContractRowStatus.AllStatus);
			new ChoseAddContractWayDialog(getActivity(), R.style.Dialog_Fullscreen).show();
			break;
		case R.id.btn_editting:
			UmCountUtil.onEvent(getActivity(), "home_in_edit_bt");
			clearRedPoint(ContractRowStatus.Editing, edittingTv);
			MainPageContractTabEvent.publish(ContractRowStatus.Editing);
			break;
		case R.id.btn_need_mysigning:
			UmCountUtil.onEvent(getActivity(), "home_need_mysign_bt");
			clearRedPoint(ContractRowStatus.WaitForMySign, needMySigningTv);
			MainPageContractTabEvent.publish(ContractRowStatus.WaitForMySign);
			break;
		case R.id.btn_waitothersigning:
			UmCountUtil.onEvent(getActivity(), "home_wait_othersign_bt");
			clearRedPoint(ContractRowStatus.WaitForOtherSign, waitOtherSigningTv);
			MainPageContractTabEvent.publish(ContractRowStatus.WaitForOtherSign);
			break;
		case R.id.btn_complete:// 已完成
			UmCountUtil.onEvent(getActivity(), "home_complete_bt");
			clearRedPoint(ContractRowStatus.Complete, completeTv);
			MainPageContractTabEvent.publish(ContractRowStatus.Complete);
			break;
		case R.id.iv_head:
			UmCountUtil.onEvent(getActivity(), "home_userCenter_iv");
			UserInfoActivityV6.start(getActivity());
			break;
		case R.id.iv_msgs:
			UmCountUtil.onEvent(getActivity(), "home_msgs_iv");
			ActivityJumpUtil.jump(getActivity(), MyMsgActivity.class);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Red points are recomputed on every resume, so flags changed elsewhere show up when the
		// user returns to this tab.
		refreshRedPoints();
		// Turns pages every 5000 ms while resumed; onPause stops it so the banner stays still in
		// the background.
		banner.startTurning(5000);
	}

	@Override
	public void onPause() {
		super.onPause();
		banner.stopTurning();
	}

	private void showBanner(String[] images) {
		// A null or empty array leaves whatever pages the banner already shows.
		if (images == null || images.length == 0) {
			return;
		}
		// Arrays.asList wraps the array as a fixed-size list without copying it.
		List<String> networkImages = Arrays.asList(images);
		banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {

			@Override
			public BannerImageHolder createHolder() {
				return new BannerImageHolder();
			}
		}, networkImages);
		// 设置指示器的图片
		banner
        .setPageIndicator(new int[] {R.drawable.ic_page_indicator,R.drawable.ic_page_indicator_focused});
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
		if (JsonUtils.isSuccess(object)) {
			// Missing or empty data leaves the bundled images in place.
			JSONArray jsonArr = object.optJSONArray("data");
			if (jsonArr != null && jsonArr.length() != 0) {
				// Sized to the server list; empty strings are skipped, so only real pages are shown.
				String[] images = new String[jsonArr.length()];
				int count = 0;
				for (int i = 0; i < jsonArr.length(); i++) {
					String urltemp = jsonArr.optString(i);
					if (!TextUtils.isEmpty(urltemp)) {
						images[count++] = urltemp;
					}
				}
				// For data ["a", "", "b"], the array has length 3, count ends at 2, and copyOf
				// passes ["a", "b"]. If every entry is empty, count is 0 and showBanner returns
				// without changing anything.
				showBanner(Arrays.copyOf(images, count));
			}
		}
	}

	@Override
	public void onChooseUser(final UserType userType, Dialog dialog) {
		// The dialog is cancelled before moving to the auth screen with the chosen type.
		dialog.cancel();
		UserCenterFragment2.gotoAuth(getActivity(), userType);
	}

	@Override
	public boolean getEventBusSetting() {
		return true;
	}

	/**
	 * Sticky, so an event posted before this fragment subscribed is still delivered.
	 * HomeInitRedPointEvent.removeEvent is called before the refresh.
	 */
	@Subscribe(sticky = true)
	public void onEvent(HomeInitRedPointEvent event) {
		HomeInitRedPointEvent.removeEvent();
		refreshRedPoints();
	}

	public void refreshRedPoints() {
		// Does nothing while the fragment is not added, since setRedPointVisible needs getActivity
		// for its resources. If there is no database helper, the current drawables stay as they
		// are.
		if (isAdded()) {
			DatabaseHelper dbHelper = BaseDBBean.getDatabaseHelper();
			if (dbHelper != null) {
				setRedPointVisible(edittingTv,
						RedPoint.shouldShowRedPoint(dbHelper, ContractRowStatus.Editing));
				setRedPointVisible(needMySigningTv,
						RedPoint.shouldShowRedPoint(dbHelper, ContractRowStatus.WaitForMySign));
				setRedPointVisible(waitOtherSigningTv,
						RedPoint.shouldShowRedPoint(dbHelper, ContractRowStatus.WaitForOtherSign));
				setRedPointVisible(completeTv,
						RedPoint.shouldShowRedPoint(dbHelper, ContractRowStatus.Complete));
				setRedPointVisible(cancelTv,
						RedPoint.shouldShowRedPoint(dbHelper, ContractRowStatus.Canceled));
			}
		}
	}

	/**
	 * A null view is ignored. The left line drawable is always set, and the red point goes on the
	 * right only when b is true.
	 */
	private void setRedPointVisible(TextView red, boolean b) {
		if (red != null) {
			Drawable drawLeft = getActivity().getResources().getDrawable(
					R.drawable.ic_home_left_lines);
			if (b) {
				Drawable draw = getActivity().getResources().getDrawable(
						R.drawable.red_point);
				red.setCompoundDrawablesWithIntrinsicBounds(drawLeft, null, draw, null);
			} else {
				red.setCompoundDrawablesWithIntrinsicBounds(drawLeft, null, null, null);
			}
		}

	}

	public void clearRedPoint(ContractRowStatus status, TextView red) {
		// Removes the stored flag and hides the dot at once, without waiting for the next refresh.
		RedPoint.remove(getActivity(), status);
		setRedPointVisible(red, false);
	}
}
