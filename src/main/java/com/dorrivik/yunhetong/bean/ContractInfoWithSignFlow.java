/*
 * Models a contract together with its list of signing records and fetches that data from the
 * server. getContractSignFlow posts the contract id to the sign-log URL and shows a progress
 * dialog while it waits. The JSON reply reaches the caller's HttpListener through HttpCallback,
 * tagged with the caller's requestCode. The caller can then turn the reply into this type with
 * jsonToObj.
 */
package com.dorrivik.yunhetong.bean;

import android.app.Activity;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.json.DateTypeAdapter;
import com.dorrivik.yunhetong.dialog.ProgressHelper;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 合同签约记录
 * 
 */
public class ContractInfoWithSignFlow {

	public static final String TAG = "ContractInfoWithSignFlow";

	public String title;
	public String contractId;
	public String stateFlag;
	public String contractState;
	public String definedTagitle;
	public String definedTagNo;

	public List<SignRecord> signedRec;

	@SuppressWarnings("deprecation")
	public static ContractInfoWithSignFlow jsonToObj(final JSONObject jsonString) {
		Lx.d(TAG, "jsonToObj"+jsonString);
		if (jsonString == null) {
			return null;
		} else {
			try {

				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
						new DateTypeAdapter()).create();
			
				Type type = new TypeToken<ContractInfoWithSignFlow>() {
				}.getType();

				return gson.fromJson(jsonString.toString(), type);
		
			} catch (Exception e) {
				Lx.reportException(TAG, "Exception", e);
			}
		}
		return null;
	}

	/**
	 * 根据条件获取合同签署记录
	 * 
	 */
	public static void getContractSignFlow(AjaxQuery aq, Activity ac, long contractId,
			int requestCode, HttpListener<JSONObject> callback) {

		// The endpoint address comes from a string resource resolved against the given Activity.
		String url = UrlBuilder.build(ac,
				R.string.url_contract_signContract_contractSignLog);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contractId", contractId);

		// The requestCode travels with the callback so a listener that serves several requests can
		// tell this reply apart.
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(callback,
				requestCode, ac);

		// The AjaxQuery belongs to the caller. The progress dialog is attached to it before ajax
		// is called, so the dialog is active for this request.
		aq.progress(ProgressHelper.createProgressDialog(ac)).ajax(url, params,
				JSONObject.class, cb);
	}

}
