/*
 * Keeps the CompanyInfo for a company authentication fragment. The object is created lazily and
 * written to the saved state under a fixed key. It is read back only when a subclass calls
 * restoreCompanyInfo with the saved bundle; nothing here calls it automatically.
 */
package com.dorrivik.yunhetong.auth.base;

import android.os.Bundle;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.auth.model.CompanyInfo;
import com.dorrivik.yunhetong.auth.callback.CompanyAuthListener;

import java.io.Serializable;

public class BaseAuthCompany extends BaseAuthCommonOptFragment implements CompanyAuthListener {
	/**
	 * May be null until getCompanyInfo, setCompanyInfo or a restore assigns it.
	 */
	public CompanyInfo companyInfo;

	public CompanyInfo getCompanyInfo() {
		if (companyInfo == null) {
			companyInfo = new CompanyInfo();
		}
		return companyInfo;
	}

	public void restoreCompanyInfo(Bundle savedInstanceState) {
		// A missing key or a value of another type leaves the current field as it is.
		if (savedInstanceState != null && savedInstanceState.containsKey("OutState_CompanyInfo_KEY")) {
			Serializable ser = savedInstanceState.getSerializable("OutState_CompanyInfo_KEY");
			if (ser instanceof CompanyInfo) {
				companyInfo = (CompanyInfo) ser;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Lx.d("BaseAuthCompany", "onSaveInstanceState");
		// Nothing is saved while null, so after recreation getCompanyInfo starts from a new, empty
		// CompanyInfo.
		if (companyInfo != null) {
			outState.putSerializable("OutState_CompanyInfo_KEY", companyInfo);
		}
		super.onSaveInstanceState(outState);
	}

	public void setCompanyInfo(CompanyInfo outstatecompanyinfo) {
		companyInfo = outstatecompanyinfo;
	}

}
