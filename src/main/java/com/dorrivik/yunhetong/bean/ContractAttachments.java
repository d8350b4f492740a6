/*
 * Decodes one contract's attachment set from a JSON string: contract id, title, user id and a list
 * of ContractAttachment entries.
 */
package com.dorrivik.yunhetong.bean;

import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ContractAttachments {
	
	private static final String TAG = "ContractAttachments";

	public String contractId;
	public String title;
	public String userId;
	public List<ContractAttachment> fileList;
	
	/**
	 * A null or empty string returns null. Any parse failure is reported through
	 * Lx.reportException and also returns null, so callers cannot tell bad JSON from no input.
	 */
	public static ContractAttachments jsonToBean(final String jsonString) {
		Lx.d(TAG, "jsonToObj"+jsonString);
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		} else {
			try {

				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
						new DateTypeAdapter()).create();
			
				Type type = new TypeToken<ContractAttachments>() {
				}.getType();

				return gson.fromJson(jsonString, type);
		
			} catch (Exception e) {
				Lx.reportException(TAG, "Exception", e);
			}
		}
		return null;
	}
}
