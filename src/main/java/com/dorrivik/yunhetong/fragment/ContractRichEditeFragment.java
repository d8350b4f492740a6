/*
 * Lets the user edit a contract in a web page while typing its title in a native field. Save
 * validates the title, publishes a contract reload event, then calls the page's save function with
 * the contract id, escaped title and device info. The page answers through the "android"
 * JavaScript object, which posts a back press to the main thread. setContractParter must be called
 * before the view is created; without a parter no page is loaded and save does nothing.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.MDeviceUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;
import com.dorrivik.yunhetong.view.WebViewExtra;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

public class ContractRichEditeFragment extends MFragment implements
		WebViewExtra.MWebViewExtraCallBack {
	public static final String TAG = "ContractRichEditeFragment";
	private WebViewExtraProWrap mWebViewExtra;

	/**
	 * checkForm validates this field through FormValidator, which shows the message for an empty
	 * title.
	 */
	@NotEmpty(messageId = R.string.vd_contract_richedite_title, order = 1)
	private EditText mTitle;

	public static final int SAVE_MENU_ID = Menu.FIRST;

	ContractParter mContractParter;

	/**
	 * Exposed to the page as the JavaScript object "android"; the string the page passes in is not
	 * used.
	 */
	public class ContractSaveCallBack {

		@JavascriptInterface
		public void callback(String parter) {
			// The page can call back after the fragment has left or the activity is closing; in
			// that case nothing happens.
			// It runs on a WebView thread, so going back is posted to the main thread.
			MAppManager.getApplication().getGolbalHander().post(new Runnable() {
				@Override
				public void run() {
					if (ContractRichEditeFragment.this.isAdded()
							&& ContractRichEditeFragment.this.getActivity() != null
							&& !ContractRichEditeFragment.this.getActivity()
									.isFinishing()) {
						ContractRichEditeFragment.this.getActivity().onBackPressed();
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_contract_richedite_fragment,
				container, false);
		mAQuery = new AjaxQuery(this.getActivity(), ui);
		initView();
		return ui;
	}

	@Override
	public void initView() {
		mWebViewExtra = (WebViewExtraProWrap) mAQuery.id(R.id.ly_browser)
				.getView();
		mWebViewExtra.setmNormalCallBackLister(this);
		mTitle = mAQuery.id(R.id.contract_title).getEditText();
		ActionBarUtil.setTitle(getActivity(), R.string.ac_t_contract_edite);
		if (mContractParter != null) {
			mTitle.setText(mContractParter.getTitle());
			// The edit page URL is built from the device info and the parter id.
			String url = UrlBuilder.formatUrl(getActivity(),
					R.string.url_contract_edite,
					new Object[]{MDeviceUtil.getDeviceInfo(getActivity()), mContractParter.getId()});
			mWebViewExtra.loadUrl(this.getActivity(), url);
			// Registered under the name the page script uses to call back after saving.
			mWebViewExtra.addJavascriptInterface(
					new ContractSaveCallBack(), "android");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), Menu.NONE, SAVE_MENU_ID,
				Menu.NONE, R.string.contract_edit_save);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case SAVE_MENU_ID:
			saveHtml();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void saveHtml() {
		// Without a parter no page was loaded, so there is nothing to save.
		if (mContractParter != null && checkForm()) {
			mWebViewExtra.hideSoftKeyboard();
			// The reload event is published before the save script runs, without waiting for the
			// page's callback.
			ContractDetailFragment.publishContractReloadEvent();
			// The title is user input placed inside a single-quoted JS string literal
			String title = mTitle.getText().toString().replace("\\", "\\\\")
					.replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
			// With contract id 7 and the title a'b, the call reads save('7','a\'b','<device
			// info>').
			String js = "javascript:save('"
					+ mContractParter.getContractId() + "','"
					+ title + "','"
					+ MDeviceUtil.getDeviceInfo(getActivity()) + "')";
			Lx.d(TAG, "js " + js);
			if (mContractParter != null) {
				// The unescaped text is stored, so getNewParter returns the title as the user
				// typed it.
				mContractParter.setTitle(mTitle.getText().toString());
			}
			mWebViewExtra.loadJs(js);
		}
	}

	public void setContractParter(ContractParter mContractParter) {
		this.mContractParter = mContractParter;
	}

	private boolean checkForm() {
		// Checks every annotated field of this fragment, here only mTitle, and shows a popup for
		// the first failure.
		boolean isValid = FormValidator.validate(this,
				new SimpleErrorPopupCallback(getActivity(), true));
		return isValid;
	}

	@Override
	public boolean MonJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Every page alert is confirmed at once and reported as handled, so no alert dialog
		// appears.
		result.confirm();
		return true;
	}

	@Override
	public void MBeforeLoadUrl(String url) {

	}

	/**
	 * Returns the same parter object that saveHtml updates with the edited title.
	 */
	public ContractParter getNewParter() {
		return mContractParter;
	}
}
