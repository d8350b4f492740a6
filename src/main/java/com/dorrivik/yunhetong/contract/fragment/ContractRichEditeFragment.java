/*
 * Edits a contract's title in an EditText and its body in a web page loaded into a WebView
 * wrapper. Saving validates the title and then runs the page's save() function. The page reports
 * the outcome through the ContractSaveCallBack object, registered under the JavaScript name
 * "android". A success report publishes refresh events and leaves the screen. Beside the manual
 * save, a Handler autosave runs every ten minutes while the fragment is resumed and once on each
 * pause. The autosave passes a trailing '1', which makes the callback do nothing.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.AvoidOverlappingUtil;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.ContractDetailInfoRefreshEvent;
import com.dorrivik.yunhetong.event.ContractDetailReloadEvent;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.view.WebViewExtra;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MaxLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

public class ContractRichEditeFragment extends CommonFragment implements WebViewExtra.MWebViewExtraCallBack {

	public static final String TAG = "ContractRichEditeFragment";
	public static final int SAVE_MENU_ID = Menu.FIRST;
	public NoticeAlertDialog mNoticAlertDialog;
	@BindView(R.id.ly_browser)
	WebViewExtraProWrap mWebViewExtra;
	/**
	 * FormValidator reads these annotations in checkForm. The title must be non-empty and at most
	 * 64 characters, and failures are reported through a snackbar callback.
	 */
	@MaxLength(value = 64, messageId = R.string.vd_contract_richedite_title_limit)
	@NotEmpty(messageId = R.string.vd_contract_richedite_title, order = 1)
	@BindView(R.id.contract_title)
	EditText mTitle;
	/**
	 * The object being edited. It is set with setContractParter before view creation or restored
	 * from saved state, and each save updates its title.
	 */
	ContractParter mContractParter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_contract_richedite_fragment, container, false);
		ButterKnife.bind(this, ui);
		// An object passed in through setContractParter takes precedence, and saved state is
		// consulted only when none was set. onSaveInstanceState stores the object under its
		// class's simple name.
		if (mContractParter == null) {
			mContractParter = restoreObj(savedInstanceState, ContractParter.class);
		}
		initView(ui);
		return ui;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Lx.d(TAG, "#onActivityCreated");
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Lx.d(TAG, "#onLowMemory");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mContractParter != null) {
			outState.putSerializable(mContractParter.getClass().getSimpleName(), mContractParter);
		}
	}

	@Override
	public void initView(View ui) {
		mWebViewExtra.setmNormalCallBackLister(this);
		if (mContractParter != null) {
			mTitle.setText(mContractParter.getTitle());
			// The edit page URL is built from the session token, the parter id and 0. Save results
			// come back through the JavaScript object "android" registered below.
			String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_edite, new Object[]{SessionManager.getToken(), mContractParter.getId(), 0});
			mWebViewExtra.loadUrl(getActivity(), url);
			mWebViewExtra.addJavascriptInterface(new ContractSaveCallBack(), "android");
		}
	}

	@Override
	public String getToobarCustomTitle() {
		return getString(R.string.ac_t_contract_edite);
	}

	public NoticeAlertDialog getmNoticAlertDialog() {
		// The dialog is created lazily on first request and reused afterwards.
		if (mNoticAlertDialog == null) {
			mNoticAlertDialog = new NoticeAlertDialog(getActivity());
		}
		return mNoticAlertDialog;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), 0, SAVE_MENU_ID, 0, R.string.contract_edit_save);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == SAVE_MENU_ID) {
			// saveHtml runs only when AvoidOverlappingUtil.isFastClick returns true. The item is
			// consumed either way.
			if (AvoidOverlappingUtil.isFastClick()) {
				saveHtml();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void saveHtml() {
		if (!checkForm())
			return;
		if (mWebViewExtra == null || mContractParter == null)
			return;
		// Every space is removed, not just those at the ends, so " My  Contract " becomes
		// "MyContract". The 64-character limit is checked again on this result.
		String contractName2 = mTitle.getText().toString().trim().replaceAll(" ", "");
		if (TextUtils.isEmpty(contractName2)) {
			ToastUtil.showToast("合同标题不能为空");
			return;
		} else if (contractName2.length() > 64) {
			ToastUtil.showToast("合同标题不能超过64个字");
			return;
		}
		mContractParter.setTitle(contractName2);
		mWebViewExtra.hideSoftKeyboard();
		// The reload event carries the new title before the page save starts.
		ContractDetailReloadEvent.publishContractReloadEvent(contractName2);
		// The page's save receives the contract id, the escaped title and the token. The title is
		// escaped because it sits inside single quotes, so it's becomes it\'s.
		final String js = "javascript:save('" + mContractParter.getContractId() + "','" + escapeJs(contractName2) + "','" + SessionManager.getToken() + "')";
		mWebViewExtra.loadJs(js);
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		// Backslashes are replaced first. Doing that later would double the backslashes added for
		// quotes and line breaks.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	public void setContractParter(ContractParter mContractParter) {
		this.mContractParter = mContractParter;
	}

	public class ContractSaveCallBack {

		/**
		 * 保存出错!
		 */
		@JavascriptInterface
		public void error() {
			Lx.d(TAG, "js call error ");
			ToastUtil.showToastAsyn("保存出错!");
		}

		@JavascriptInterface
		public void callback(String parter) {
			// A result of "1" ends here with no events, toast or navigation. saveHtmlBackground
			// passes "1" as the last argument to the page's save.
			if (parter != null && parter.equals("1")) {
				return;
			}
			// UI work is posted to the app's global handler because this call arrives off the main
			// thread. The attached and finishing checks cover the page answering after the user
			// has left.
			MAppManager.getApplication().getGolbalHander().post(new Runnable() {
				@Override
				public void run() {
					if (!isAdded() || getActivity() == null || getActivity().isFinishing())
						return;
					// The contract list and detail screens are told to refresh only when the title
					// is non-empty.
					if (mContractParter != null && !TextUtils.isEmpty(mContractParter.getTitle())) {
						ContractListOutRefreshEvent.publishRefreshEvent(ContractRowStatus.AllStatus, ContractRowStatus.AllStatus);
						ContractDetailInfoRefreshEvent.publish(mContractParter);
					}
					// The screen closes 1000 ms later, after the success toast has appeared.
					MAppManager.getApplication().getGolbalHander().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getActivity() != null)
								getActivity().onBackPressed();
						}
					}, 1000);
					ToastUtil.showToast("保存成功", 300);
				}
			});
		}
	}

	private boolean checkForm() {
		boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
		return isValid;

	}

	@Override
	public boolean MonJsAlert(WebView view, String url, String message, JsResult result) {
		ToastUtil.showToast(message);
		result.confirm();
		return true;
	}

	@Override
	public void MBeforeLoadUrl(String url) {

	}

	/**
	 * Returns the same object being edited, whose title saveHtml updates.
	 */
	public ContractParter getNewParter() {
		return mContractParter;
	}


	/**
	 * Follows the same steps as saveHtml, but without the title toasts or hiding the keyboard, so
	 * an invalid title just skips the save. The extra trailing arguments end with '1', which the
	 * callback ignores.
	 */
	private void saveHtmlBackground() {
		if (!checkForm())
			return;
		if (mWebViewExtra == null || mContractParter == null)
			return;
		String contractName2 = mTitle.getText().toString().trim().replaceAll(" ", "");
		if (TextUtils.isEmpty(contractName2)) {
			return;
		} else if (contractName2.length() > 64) {
			return;
		}
		mContractParter.setTitle(contractName2);
		ContractDetailReloadEvent.publishContractReloadEvent(contractName2);
		final String js = "javascript:save('" + mContractParter.getContractId() + "','" + escapeJs(contractName2) + "','" + SessionManager.getToken() + "','','','1')";
		mWebViewExtra.loadJs(js);
	}

	/**
	 * A Handler bound to the thread that creates the fragment. It drives the ten-minute autosave.
	 */
	private Handler saveHandler = new Handler();

	private Runnable saveRunnable = new Runnable() {
		@Override
		public void run() {
			saveHtmlBackground();
			// The runnable re-posts itself, so saves repeat every 600000 ms (10 × 60 × 1000) until
			// onPause removes it.
			saveHandler.postDelayed(saveRunnable, 10 * 60 * 1000l);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Autosave starts on resume. onPause saves once and cancels the pending run, so one chain
		// is scheduled per resumed period.
		saveHandler.postDelayed(saveRunnable, 10 * 60 * 1000l);
	}

	@Override
	public void onPause() {
		super.onPause();
		saveHtmlBackground();
		saveHandler.removeCallbacks(saveRunnable);
	}
}
