/*
 * Shows contract templates in a two-page pager, with page 0 holding the user's own templates and
 * page 1 the system ones. The pages are switched by two tab buttons or by swiping. onCreateView
 * wires the views, marks the first tab, and either fetches the template list over HTTP or reuses
 * the list already kept in templateTypes. An HTTP result reaches onHttpOk, which parses it and
 * hands it to showTemplates, where the first entry feeds the own-template page and the rest feed
 * the system page. The action bar gets a search tip that opens the search screen with the same
 * kept list.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.fragment.base.BaseEnableActionBarFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.common.umeng.UmCountUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeContractTemplateFragment extends BaseEnableActionBarFragment implements View.OnClickListener {
	public static final String TAG = "HomeContractTemplateFragment";
	private TextView myTemplateButton;
	private TextView systemTemplateButton;
	private ViewPager templatePager;
	private static final int REQUEST_CODE_TEMPLATE_TOTAL = 0x01;
	/**
	 * Null until a non-empty list has been shown. Once set, it stays with the fragment instance,
	 * so a recreated view skips the request. The search tip passes it on even while it is still
	 * null.
	 */
	private List<ContractTempType> templateTypes;
	View searchTipView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_home_contract_template_fragment,
				container, false);
		// mAQuery must be built on the inflated root before initView runs, because initView looks
		// up every view through it.
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		// Selects the own-template tab up front to match the pager's starting page 0. After that,
		// onPageSelected keeps the tabs in sync.
		updateTabSelection(true);
		loadTemplates();

		return ui;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Inflated only on the first call and then reused. The click listener is reattached on
		// every call.
		if (searchTipView == null) {
			searchTipView = LayoutInflater.from(getActivity()).inflate(
					R.layout.actionbar_search_tip, null, false);
			TextView title = ((TextView) searchTipView.findViewById(R.id.actionbar_search_tip_title));
			title.setText("请输入模版名称");
		}
		((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(searchTipView);
		ActionBarUtil.resetCustomViewParams(searchTipView);
		searchTipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchActivity.start(getActivity(), 2, templateTypes);
			}
		});
	}

	@Override
	public void updateActionBar(ActionBar bar, boolean enable) {
		// With enable true, the custom search tip replaces the title; with false, the plain title
		// comes back. Both flags are set before the base class runs.
		bar.setDisplayShowCustomEnabled(enable);
		bar.setDisplayShowTitleEnabled(!enable);
		super.updateActionBar(bar, enable);
	}

	private void sendRequest() {// http读取模版数据

		HttpCallback<JSONObject> sc = new HttpCallback<JSONObject>(this,
				REQUEST_CODE_TEMPLATE_TOTAL, getActivity());
		sc.method(AQuery.METHOD_GET);
		String url = UrlBuilder.buildUrl(getActivity(),
				R.string.url_contract_temp_total);
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
				.ajax(url, JSONObject.class, 10000, sc);
	}

	@Override
	public void initView() {
		super.initView();
		myTemplateButton = mAQuery.id(R.id.btn_my_contract_template).getTextView();
		myTemplateButton.setOnClickListener(this);
		systemTemplateButton = mAQuery.id(R.id.btn_system_contract_template)
				.getTextView();
		systemTemplateButton.setOnClickListener(this);

		templatePager = (ViewPager) mAQuery.id(R.id.viewpager_template_content)
				.getView();
		templatePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updateTabSelection(position == 0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	private void updateTabSelection(boolean b) {
		myTemplateButton.setSelected(b);
		systemTemplateButton.setSelected(!b);
	}

	private void loadTemplates() {
		// A null list means no load has succeeded yet, so a request is sent. Otherwise the pager
		// is rebuilt straight from the kept list without any network call.
		if (templateTypes == null) {
			sendRequest();
		} else {
			showTemplates(templateTypes);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab logs an analytics event and then moves the pager. The resulting page change
		// selects the matching tab through onPageSelected.
		switch (v.getId()) {
			case R.id.btn_my_contract_template:
				UmCountUtil.onEvent(getActivity(), "home_my_template");
				templatePager.setCurrentItem(0);
				break;
			case R.id.btn_system_contract_template:
				UmCountUtil.onEvent(getActivity(), "home_system_template");
				templatePager.setCurrentItem(1);
				break;
		}
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// A response that JsonUtils does not report as a success is dropped, leaving the pager and
		// templateTypes unchanged.
		if (JsonUtils.isSuccess(object)) {
			ArrayList<ContractTempType> httpdata = ContractTempType
					.jsonToList(object);
			showTemplates(httpdata);
		}
	}

	private void showTemplates(List<ContractTempType> result) {
		// A null or empty result is ignored, so an earlier list and its pages stay in place. For a
		// list of four types, index 0 becomes the own-template page and indices 1 to 3 the system
		// page. A list of one type gives the system page an empty list.
		if (result != null && result.size() > 0) {
			templateTypes = result;
			// subList returns a view backed by templateTypes, not a copy.
			List<ContractTempType> sysTemps = templateTypes.subList(1,
					result.size());// 系统模版
			ContractTempType myTemps = templateTypes.get(0);
			List<Fragment> mFragmentList = new ArrayList<Fragment>();
			mFragmentList.add(MyTempFragment.newInstance(myTemps.getList()));

			mFragmentList.add(SysTempFragment.newInstance(sysTemps));
			TemplatePagerAdapter mFragmentPagerAdapter = new TemplatePagerAdapter(
					getChildFragmentManager(), mFragmentList);
			// Each call sets a fresh adapter with new fragment instances. The adapter is built on
			// the child fragment manager, so the pages belong to this fragment.
			templatePager.setAdapter(mFragmentPagerAdapter);
		}
	}

	/**
	 * Serves a fixed list of ready-made fragments rather than creating one per position.
	 */
	private class TemplatePagerAdapter extends FragmentPagerAdapter {
		public List<Fragment> fileList;

		public TemplatePagerAdapter(FragmentManager fm,
				List<Fragment> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the ViewPager that no existing page keeps its position, so every
			// page is rebuilt when the data changes.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// A page matches a view only if that view is the fragment's own root view.
			return view == ((Fragment) obj).getView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the fragment's view is taken out of the container; the base class's destroyItem
			// is not called.
			Fragment fragment = (Fragment) object;
			container.removeView(fragment.getView());
		}

		@Override
		public Fragment getItem(int position) {
			return fileList.get(position);
		}
	}

	@Override
	public void onHttpError(String url, String msg, AjaxStatus status,
			int RequestCode) {
		super.onHttpError(url, msg, status, RequestCode);
	}

	@Override
	public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
		super.onHttpComplete(url, status, RequestCode);
	}

	public static Fragment newInstance() {
		return new HomeContractTemplateFragment();
	}
}
