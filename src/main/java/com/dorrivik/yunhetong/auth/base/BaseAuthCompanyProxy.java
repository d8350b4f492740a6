/*
 * Keeps the CompanyProxyInfo for a proxy authentication fragment. The object is created lazily on
 * first get and saved into the instance state when present. It is reloaded only when a subclass
 * passes the saved bundle to restoreCompanyProxyInfo.
 */
package com.dorrivik.yunhetong.auth.base;

import android.os.Bundle;

import com.dorrivik.yunhetong.auth.model.CompanyProxyInfo;
import com.dorrivik.yunhetong.auth.callback.CompanyProxyAuthListener;

import java.io.Serializable;

public class BaseAuthCompanyProxy extends BaseAuthCommonOptFragment implements
		CompanyProxyAuthListener {
	/**
	 * Null until getCompanyProxyInfo or a restore assigns it.
	 */
	public CompanyProxyInfo companyProxyInfo;

	public CompanyProxyInfo getCompanyProxyInfo() {
		if (companyProxyInfo == null) {
			companyProxyInfo = new CompanyProxyInfo();
		}
		return companyProxyInfo;
	}

	public void restoreCompanyProxyInfo(Bundle savedInstanceState) {
		// A missing key or a foreign type under it is ignored, leaving the field unchanged.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("OutStateCompanyProxyInfo_KEY")) {
			Serializable ser = savedInstanceState.getSerializable("OutStateCompanyProxyInfo_KEY");
			if (ser instanceof CompanyProxyInfo) {
				companyProxyInfo = (CompanyProxyInfo) ser;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Skipped while null; the lazy getter then recreates an empty object after restart.
		if (companyProxyInfo != null) {
			outState.putSerializable("OutStateCompanyProxyInfo_KEY", companyProxyInfo);
		}
		super.onSaveInstanceState(outState);
	}
}
