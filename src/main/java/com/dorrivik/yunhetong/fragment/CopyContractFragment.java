/*
 * Copies a contract into a web-based editor that is loaded from a URL built from the current user
 * id and the contract id, with the contract title in a separate text field. The save menu item
 * validates the title, then calls the page's JavaScript save function with the escaped title and
 * the user id. The page reports its result through the "android" JavaScript interface, and a
 * successful reply that carries a "parter" object opens MyContractActivity for that contract.
 * Alerts raised by the page are confirmed at once and shown as toasts. setContractParter must be
 * called before the view is created, or no page is loaded.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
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

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyContractActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;
import com.dorrivik.yunhetong.view.WebViewExtra;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制编辑功能
 *
 */
public class CopyContractFragment extends MFragment implements WebViewExtra.MWebViewExtraCallBack {
	public static final String TAG = "CopyContractFragment";
	
	/**
	 * checkForm fails with this message when the title is empty.
	 */
	@NotEmpty(order = 1, messageId = R.string.vd_contract_richedite_title)
	private EditText mTitle;
	
	private WebViewExtraProWrap mWebViewExtra;
	
	private ContractParter mContractParter;
	
	
	
	public static final int SAVE_MENU_ID = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_contract_richedite_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}
	
	@Override
	public void initView() {
		mWebViewExtra = (WebViewExtraProWrap)this.mAQuery.id(R.id.ly_browser)
				.getView();
		mWebViewExtra.setmNormalCallBackLister(this);
		mTitle = this.mAQuery.id(R.id.contract_title).getEditText();
		// Without a contract, the title and the page stay empty.
		if (mContractParter!=null) {
			mTitle.setText(mContractParter.getTitle());
			String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_edite_fromparter,UserManager.getUserId(),mContractParter.getId());
			mWebViewExtra.loadUrl(getActivity(), url);
			// Makes CopyCallBack reachable from the page's scripts as the object named "android".
			mWebViewExtra.addJavascriptInterface(new CopyCallBack(), "android");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Item id SAVE_MENU_ID is the id that onOptionsItemSelected matches.
		ActionBarUtil.add(menu, getActivity(), 0, SAVE_MENU_ID, 0,
				R.string.templete_edit_saveforcontract);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case SAVE_MENU_ID:
                saveHtml();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void saveHtml() {
		
		if (checkForm()) {
			// Builds a call with three quoted arguments: an empty first argument, the escaped
			// title and the user id. A title of It's is inserted as It\'s.
			String js = "javascript:save(" +
					"''" + "," + "'" + escapeJs(mTitle.getText().toString()) + "'," + "'" +
					UserManager.getUserId()
					+ "'" + ")";
			Lx.d(TAG, "js " + js);
			mWebViewExtra.loadJs(js);
		}
	}
	
	// 转义反斜杠、单引号和换行，避免破坏js字符串
	private static String escapeJs(String value) {
		// null is passed through unchanged.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again. For example, a'b\ becomes a\'b\\.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	
	private boolean checkForm() {
		
		// Field errors are reported through popups on the annotated fields.
		boolean isValid = FormValidator.validate(this,
				new SimpleErrorPopupCallback(getActivity(), true));
		return isValid;
	}
	
	public class CopyCallBack {
		/**
		 * Called by the page's scripts on the WebView's JavaScript thread, not on the main thread.
		 */
		@JavascriptInterface
        public void callback(String parter) {
			Lx.d(TAG, "parter " + parter);
			// An empty string, unparsable JSON, a failed status or a missing "parter" object all
			// end with nothing opened. Parse errors are only printed.
			if (!TextUtils.isEmpty(parter)) {
				ContractParter parterBean = null;
				try {
					JSONObject jsonObj = new JSONObject(parter);
					if (JsonUtils.isSuccess(jsonObj)) {
						JSONObject jsonData = jsonObj.optJSONObject("parter");
						if (jsonData != null) {
							parterBean = ContractParter.jsonToObjt(jsonData);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (parterBean!=null) {
					 MyContractActivity.start(getActivity(),parterBean);
				}
			}
		}
	}

	/**
	 * @param mContractParter the mContractParter to set
	 */
	public void setContractParter(ContractParter mContractParter) {
		this.mContractParter = mContractParter;
	}
	

	public NoticeAlertDialog mNoticAlertDialog;
	/**
	 * Created on first use and reused afterwards.
	 */
	public NoticeAlertDialog getmNoticAlertDialog() {
		if (mNoticAlertDialog == null) {
			mNoticAlertDialog = new NoticeAlertDialog(getActivity());
		}
		return mNoticAlertDialog;
	}
	
	/**
	 * 以Toast显示网页alert的消息
	 */
	@Override
	public boolean MonJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Confirms first so the page's script continues. The toast is shown only while the
		// fragment is attached and its activity is not finishing. Returning true stops the WebView
		// from showing its own dialog.
		result.confirm();
		if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
			ToastUtil.showToast(message);
		}
		
		return true;
	}

	@Override
	public void MBeforeLoadUrl(String url) {
		
	}
}
