/*
 * Shows one contract template in a web view and offers a menu item that hands the template to the
 * host activity. setContractTemp has to run before the view is built, because initView and
 * initActionBar read the template's id and name; after a restore the template comes back from the
 * saved state. The page URL is formatted from device info and the template id.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.MDeviceUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.QueryContractActivity;
import com.dorrivik.yunhetong.activiy.TempDetailActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class TempDetailFragment extends MFragment {

	public static final String TAG = "ContractDetailFragment";
	public static final int USE_MENU_ID = 1;
	private WebViewExtraProWrap mWebViewExtra;
	/**
	 * The template on show; kept across restores under the key "ContractTemp", which onCreate and
	 * onSaveInstanceState share.
	 */
	private ContractTemp mContractTemp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored page gets its template back from the state saved below.
		if (savedInstanceState != null && mContractTemp == null) {
			mContractTemp = (ContractTemp) savedInstanceState.getSerializable("ContractTemp");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("ContractTemp", mContractTemp);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_contract_detail, container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		// initView runs before initActionBar, and both need mContractTemp already set.
		initActionBar();
		return ui;
	}

	@Override
	protected void initActionBar() {
		((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
		// The title is the template's own name, not a string resource.
		ActionBarUtil.setTitle(getActivity(), mContractTemp.getName());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), 0, USE_MENU_ID, 0, R.string.contract_temp_use);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case USE_MENU_ID:
			useTemplate();
			break;
		default:
			break;
		}
		// USE_MENU_ID is handled here and the item is still passed on to the base class.
		return super.onOptionsItemSelected(item);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the request and result codes in a toast, then passes the result to the base class.
		ToastUtil.showToast("requestCode2 " + requestCode + "  resultCode2 " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initView() {
		mWebViewExtra = (WebViewExtraProWrap) mAQuery.id(R.id.ly_browser).getView();
		// The URL resource is filled with the device info first and the template id second.
		String url = UrlBuilder.formatUrl(getActivity(), R.string.url_contract_contracttemplate_detail,
				new Object[]{MDeviceUtil.getDeviceInfo(getActivity()), Long.valueOf(mContractTemp.getId())});
		mWebViewExtra.loadUrl(getActivity(), url);
	}

	public void setContractTemp(ContractTemp contractTemp) {
		this.mContractTemp = contractTemp;
	}

	public void useTemplate() {
		Activity ac = getActivity();
		// The host decides what using means: TempDetailActivity gets showEditBeforeSave,
		// QueryContractActivity gets useTemplate, and any other host ignores the click.
		if (ac instanceof TempDetailActivity) {
			((TempDetailActivity)ac).showEditBeforeSave(mContractTemp);
		} else if (ac instanceof QueryContractActivity) {
			((QueryContractActivity)ac).useTemplate(mContractTemp);
		}
	}
}
