/*
 * Lists the user's signatures in a SignListView and lets the user set a default, delete, pick one,
 * or add a new one. The list is fetched from the server when the view is built, and fetched again
 * when a sticky SignListRefreshEvent arrives while the fragment is started. Each request carries a
 * request code into HttpCallback, and onHttpOk branches on that code. Picking a signature in the
 * view calls onSignSelected, which sets which buttons show and stores the chosen UmSign as each
 * shown button's tag. onClick reads that tag back to learn which signature to act on, and
 * mContractParter is passed along whenever a signature is opened for signing.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.HtmlSignActivity;
import com.dorrivik.yunhetong.activiy.SignManagerActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UmSign;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.event.SignListRefreshEvent;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.view.SignListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignListFragment extends MFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SignListView.SignListViewListener {
	private static final String TAG = "SignListFragment";

	private SignListView signListView;
	public static final int REQUEST_SIGN_PICK = 101;

	public static final int REQUEST_SIGN_DETAIL = 101;
	public static final int REQUEST_LOAD_LIST = 1;
	public static final int REQUEST_DELETE_SIGN = 2;
	public static final int REQUEST_SET_DEFAULT_SIGN = 3;

	private Button setDefaultButton;
	private Button deleteButton;
	private Button selectButton;

	public ContractParter mContractParter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.ly_signlist_fragment, container,
				false);
		// mAQuery must exist before initView, which finds every child view through it and then
		// starts loadData with it.
		mAQuery = new AjaxQuery(getActivity(), view);
		initActionBar();
		initView();

		signMode = MScreenUtils.getScreenWidth(getActivity());
		return view;
	}

	int signMode = 0;

	/**
	 * Runs the base action bar setup again and then sets this screen's title.
	 */
	public void refreshActionBar() {
		initActionBar();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		ActionBarUtil.setTitle(getActivity(), R.string.ac_t_signmanger);
	}

	@Override
	public void initView() {
		signListView = (SignListView) mAQuery.id(R.id.sign_list).getView();
		// This fragment receives the view's selection, add and empty callbacks, which drive
		// updateButtons and the create screen.
		signListView.setSignListViewListener(this);
		setDefaultButton = mAQuery.id(R.id.set_default).getButton();
		setDefaultButton.setOnClickListener(this);

		deleteButton = mAQuery.id(R.id.del).getButton();
		deleteButton.setOnClickListener(this);

		selectButton = mAQuery.id(R.id.select).getButton();
		selectButton.setOnClickListener(this);
		// The first list request starts here, once the list view and buttons are bound, so the
		// response has a view to fill.
		loadData();
	}

	/**
	 * Requests the signature list with a progress dialog showing. The response comes back through
	 * onHttpOk as REQUEST_LOAD_LIST.
	 */
	private void loadData() {
		Lx.d(TAG, "getData" + this.toString());
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(
				this, REQUEST_LOAD_LIST, getActivity());
		String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_sign_list);

		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
				.ajax(url, JSONObject.class, cb);
	}

	/**
	 * A response with no success flag or no "signs" key goes to onHttpError, which only logs it.
	 * Otherwise the array becomes UmSign objects, and the list view is filled unless autoOpenSign
	 * has already moved on to the signing screen.
	 */
	public void onSignListLoaded(String url, JSONObject object,
			AjaxStatus status, int requestCode) {
		if (!JsonUtils.isOk(object)
				|| JsonUtils.opt(object,
						"signs") == null) {
			onHttpError(url, "data error ", status, requestCode);
			return;
		}

		JSONArray objarray = JsonUtils.optJSONArray(object,
				"signs");
		List<UmSign> um_Signs = UmSign.jsonToList(objarray);
		boolean isGo = false;

		isGo = autoOpenSign(um_Signs);

		// AjaxStatus.invalidate keeps AQuery from caching this response, so the next load fetches
		// fresh data.
		status.invalidate();
		// A null list from jsonToList leaves whatever the view already shows.
		if (!isGo && null != um_Signs) {
			signListView.setSignList(um_Signs);
			signListView.refresh();
		}
	}

	// Opens the first sign directly when the activity is in choose mode
	private boolean autoOpenSign(List<UmSign> signs) {
		boolean isGo = false;
		// An empty or null list returns false, so the list screen stays up instead of opening a
		// signature.
		if (SignManagerActivity.isFirstChoose(getActivity())
				&& signs != null && signs.size() > 0) {
			HtmlSignActivity.gotoSign(getActivity(), signs.get(0),
					mContractParter);
			isGo = true;
		}
		return isGo;
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int requestCode) {
		switch (requestCode) {
		case REQUEST_LOAD_LIST:
			onSignListLoaded(url, object, status, requestCode);
			break;
		case REQUEST_DELETE_SIGN:
			if (JsonUtils.isOk(object)) {
				// The delete button's tag holds the UmSign set in updateButtons, so the view gets
				// the item to drop from it.
				signListView.removeSign(deleteButton);
			} else {
				onHttpError(url, "data error ", status, requestCode);
			}
			break;
		case REQUEST_SET_DEFAULT_SIGN:
			if (JsonUtils.isOk(object)) {
				// Works like delete: the set-default button's tag names the signature the server
				// just made default.
				signListView.setDefaultSign(setDefaultButton);
			} else {
				onHttpError(url, "data error ", status, requestCode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(String url, String msg, AjaxStatus status,
			int requestCode) {
		// Errors are only logged; the user sees no message and the list stays as it was.
		Lx.d(TAG, "msg " + msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onDestroy() {
		Lx.d(TAG, "onDestroy" + this.toString());

		// Drops this fragment's reference to the AjaxQuery that wraps the inflated view.
		mAQuery = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Tags are set only by updateButtons. A click on a button with no UmSign tag, for example
		// the select button after the list came back empty, is logged and ignored.
		Object tag = v.getTag();
		if (!(tag instanceof UmSign)) {
			Lx.e(TAG, "signlistitem delete tag error");
			return;
		}
		UmSign usign = (UmSign) tag;
		switch (v.getId()) {
		case R.id.set_default:
			setDefaultSign(usign.getId());
			break;
		case R.id.del:
			deleteSign(usign);
			break;
		case R.id.select:
			HtmlSignActivity.gotoSign(getActivity(), usign, mContractParter);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the signature id; on success the view marks the tagged signature as default.
	 */
	private void setDefaultSign(long signId) {
		String url = LxUrlUtil.getUrl(getActivity(),
				R.string.url_user_setdefalut_sign);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", signId);

		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(
				this, REQUEST_SET_DEFAULT_SIGN, getActivity());
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url,
				params, JSONObject.class, cb);
	}

	private void deleteSign(UmSign usign) {
		// The response comes back as REQUEST_DELETE_SIGN, and the item is removed from the view
		// only if the server reports success.
		HttpCallback<JSONObject> cb = HttpCallback.getCB(this, REQUEST_DELETE_SIGN, getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", "1111");
		params.put("id", usign.getId());

		String url = LxUrlUtil.getUrl(getActivity(),
				R.string.url_user_sign_delete);

		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url,
				params, JSONObject.class, cb);
	}

	public void setContractParter(ContractParter contractParter) {
		mContractParter = contractParter;
	}

	/**
	 * Removing the sticky event after reloading stops it from being delivered again the next time
	 * onStart registers.
	 */
	@Subscribe
	public void onEvent(SignListRefreshEvent event) {
		loadData();
		EventBus.getDefault().removeStickyEvent(
				SignListRefreshEvent.class);
	}

	/**
	 * The event is posted sticky so that a stopped fragment still gets it when it registers again
	 * in onStart.
	 */
	public static void postRefreshEvent() {
		EventBus.getDefault().postSticky(
				new SignListRefreshEvent());
	}

	@Override
	public void onStart() {
		// Registering in onStart and unregistering in onStop means refresh events are handled only
		// while the fragment is visible.
		EventBus.getDefault().register(
				this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(
				this);
		super.onStop();
	}

	@Override
	public void onSignSelected(UmSign bean) {
		updateButtons(bean);
	}

	@Override
	public void onAddClicked() {
		SignManagerActivity.openCreateSign(getActivity());
	}

	@Override
	public void onSignsEmpty() {
		updateButtons(null);
	}

	/**
	 * Manager mode with no selection hides all three buttons. Manager mode with a selection shows
	 * set-default only for a non-default signature and delete only for an unused one, and leaves
	 * the select button's visibility unchanged. In any other mode, select is shown with the data
	 * as its tag, even when onSignsEmpty passes null.
	 */
	private void updateButtons(UmSign data) {
		if (SignManagerActivity.isManager(getActivity()) && data == null) {
			setDefaultButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			selectButton.setVisibility(View.GONE);
		} else if (SignManagerActivity.isManager(getActivity())) {
			if (!data.isDefalult()) {
				setDefaultButton.setVisibility(View.VISIBLE);
				setDefaultButton.setText("设为默认");
				setDefaultButton.setTag(data);
			} else {
				setDefaultButton.setVisibility(View.GONE);
			}
			if (!data.isUsed()) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setText("删除");
				deleteButton.setTag(data);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		} else {
			selectButton.setVisibility(View.VISIBLE);
			selectButton.setText("选取");
			selectButton.setTag(data);
		}
	}
}
