/*
 * Shows a contract's annotation page in a web view and gathers the user's annotation text into a
 * PostilView instead of the page. Typed text reaches this fragment through the web view's input
 * callbacks: committed text is appended, Delete removes a character and Enter saves. When the web
 * view gains focus, the annotation view slides in. Saving, from Enter or the menu item, runs a
 * javascript save call with the contract id, the escaped text and device info, then clears the
 * view. Page alerts appear in a notice dialog, and confirming it reloads the page.
 * setContractParter must be called before onCreateView, or no page is loaded.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dorrivik.yunhetong.basiclib.utils.MDeviceUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.PostilView;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;
import com.dorrivik.yunhetong.view.WebViewExtra;

public class ContractRichPostilFragment extends MFragment implements
		View.OnFocusChangeListener, Animation.AnimationListener,
		NoticeAlertDialog.NoticeAlertDialogListner ,WebViewExtra.MWebViewExtraInputMethodCallBack,
		WebViewExtra.MWebViewExtraCallBack
		{
	/**
	 * Set through setContractParter; if still null when initView runs, no URL is loaded, and
	 * saveHtml reads its contract id.
	 */
	ContractParter mContractParter;

	private WebViewExtraProWrap mWebViewExtra;

	public static final String TAG = "ContractRichPostilFragment";
	private PostilView postalview;

	public Animation TAin;
	public Animation TAout;

	float downX = 0, downY = 0;

	public NoticeAlertDialog mNoticAlertDialog;

	/**
	 * Creates the dialog once, then registers this fragment again as its sure-click listener with
	 * tag 1 on every call; sure() ignores the tag.
	 */
	public NoticeAlertDialog getmNoticAlertDialog() {
		if (mNoticAlertDialog == null) {
			mNoticAlertDialog = new NoticeAlertDialog(getActivity());
		}
		mNoticAlertDialog.setmSureClick(this, 1);
		return mNoticAlertDialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View ui = inflater.inflate(R.layout.ly_contract_richpostil_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);

		initView();

		return ui;
	}

	public void initView() {
		// Keeps the soft keyboard hidden when the screen opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mWebViewExtra = (WebViewExtraProWrap) mAQuery.id(R.id.ly_browser)
				.getView();
		postalview = (PostilView) mAQuery.id(R.id.postalview).getView();
		
		// Routes committed text and key events to MCommitText and MKeyEvent, and focus changes to
		// onFocusChange, so input fills postalview rather than the page.
		mWebViewExtra.setmNormalInputLister(this);
		mWebViewExtra.setmNormalCallBackLister(this);
		mWebViewExtra.setWebViewOnFocusChangeListener(this);
		mWebViewExtra.enableJs();
		mWebViewExtra.setLongClickable(false);

		if (mContractParter != null) {
			String url = UrlBuilder.build(
					getActivity(),
					R.string.url_contract_postil,
					new Object[] { MDeviceUtil.getDeviceInfo(getActivity()),
							mContractParter.getId() });
			mWebViewExtra.loadUrl(getActivity(),url);
		}
	

		// Starts hidden and becomes visible in onAnimationStart, once TAin is started from
		// onFocusChange.
		postalview.setVisibility(View.GONE);
		TAin = AnimationUtils.loadAnimation(getActivity(),
				R.anim.postalview_in);
		TAin.setAnimationListener(this);
		TAout = AnimationUtils.loadAnimation(getActivity(),
				R.anim.postalview_out);
		TAout.setAnimationListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	public static final int SAVE_MENU_ID = 1;
	public static final int DEL_MENU_ID = 2;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), Menu.NONE, SAVE_MENU_ID, Menu.NONE,R.string.add);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle starts as true, so DEL_MENU_ID is reported as handled with no action; only
		// unknown ids go to the superclass.
		boolean handle = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case DEL_MENU_ID:
			break;
		case SAVE_MENU_ID:
			saveHtml();
			break;
		default:
			handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}

	/***
	 * 删除html 的标注
	 */
	@Deprecated
	private void delHtmlPostil() {
		ContractDetailFragment.publishContractReloadEvent();
		String js = "javascript:del()";
		Lx.d(TAG, "" + js);
		mWebViewExtra.loadJs(js);
	}

	/***
	 * 保存 html 标注点
	 */

	private void saveHtml() {
		String postil = postalview.getPostal();
		// Empty text only shows a toast: no javascript runs and the annotation view is not reset.
		if (TextUtils.isEmpty(postil)) {
			ToastUtil.showToast("");
		} else {
			mWebViewExtra.hideSoftKeyboard();
			ContractDetailFragment.publishContractReloadEvent();
			// Builds a call such as save('12','It\'s','<device info>') for contract id 12 and text
			// It's; the text is read before postalview.reset() clears it.
			String js = "javascript:save('" + mContractParter.getContractId()
					+ "','" + escapeJs(postil) + "','"
					+ MDeviceUtil.getDeviceInfo(getActivity()) + "')";
			Lx.d(TAG, "" + js);
			mWebViewExtra.loadJs(js);
			postalview.reset();
		}
	}

	/** Escapes text for use inside a single-quoted js string literal. */
	private static String escapeJs(String text) {
		// Backslashes must be doubled first: a'b\c becomes a'b\\c and then a\'b\\c. In the reverse
		// order, the backslash added before the quote would be doubled as well, giving a\\'b,
		// which ends the string early.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	

	public void setContractParter(ContractParter contractParter) {
		this.mContractParter = contractParter;
	}

	/**
	 * Appends each committed chunk to postalview, if the view exists, and always returns true.
	 */
	public boolean MCommitText(CharSequence text, int newCursorPosition) {
		if (postalview != null) {
			postalview.append(text);
		}
		return true;
	}

	@Override
	public boolean MKeyEvent(WebView view, KeyEvent event) {

		Lx.d(TAG, "MKeyEvent");
		// Only the first DEL key-down deletes a character, and held-key repeats are ignored. Enter
		// saves on key-up, also on the first event only. The method returns true for every event,
		// including null.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
			postalview.deleteChar();
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP
				&& event.getRepeatCount() == 0)
			saveHtml();
		return true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		postalview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Lx.d(TAG, "hasFocus " + hasFocus);
		// Animates only while the view is not visible, so regaining focus does not replay the
		// slide-in.
		if (hasFocus && postalview.getVisibility() != View.VISIBLE) {
			postalview.startAnimation(TAin);
		}
	}

	@Override
	public boolean MonJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Confirms the alert at once, so the page's script goes on without waiting for the dialog.
		// The dialog is shown only while the fragment is attached and its activity is not
		// finishing; if it is already showing, only its message changes.
		result.confirm();
		if (isAdded() && getActivity() != null
				&& !getActivity().isFinishing()) {
			NoticeAlertDialog dialog = getmNoticAlertDialog();
			dialog.setMessage(message);

			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		return true;
	}

	@Override
	public void sure(int tag, AlertDialog dialog) {
		// Any confirmation of the notice dialog reloads the page.
		dialog.cancel();
		mWebViewExtra.reload(getActivity());
	}

	@Override
	public void MBeforeLoadUrl(String urlstr) {
		
	}

}
