/*
 * Binds the web view wrapper and title field of ContractRichEditeFragment by view id, and clears
 * them on unbind. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class ContractRichEditeFragment_ViewBinding implements Unbinder {

	private ContractRichEditeFragment target;

	@UiThread
	public ContractRichEditeFragment_ViewBinding(ContractRichEditeFragment target, View source) {
		this.target = target;
		target.mWebViewExtra = Utils.findRequiredViewAsType(source, R.id.ly_browser, "field 'mWebViewExtra'", WebViewExtraProWrap.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.contract_title, "field 'mTitle'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ContractRichEditeFragment target = this.target;
		// A second unbind throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWebViewExtra = null;
		target.mTitle = null;
	}
}
