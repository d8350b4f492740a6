/*
 * Helpers for -1 sentinel checks and for appending one JSONArray's objects onto another.
 */
package com.dorrivik.yunhetong.common;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	public static boolean valid(int value){
		return value != -1;
	}
	public static boolean inValid(int value){
		return value == -1;
	}
	public static boolean inValid(Long value){
		// The Long is unboxed, so a null value throws NullPointerException.
		return  value == -1;
	}
	
	/**
	 * 拼接jsonarray
	 */
	public static JSONArray joinJSONArray(JSONArray mData, JSONArray array) {
		if (mData == null || array == null) {
			if (mData == null) {
				return array;
			}
			return mData;
		}
		// When either side is null or empty, the other array is returned as is, without a copy.
		if (mData.length() == 0 || array.length() == 0) {
			if (mData.length() == 0) {
				return array;
			}
			return mData;
		}
		int length = array.length();
		// Appends into mData in place; elements that are not JSONObjects are skipped, so [a]
		// joined with [b, 5] gives [a, b].
		for (int i = 0; i < length; i++) {
			JSONObject objjson = array.optJSONObject(i);
			if (objjson != null) {
				mData.put(objjson);
			}
		}
		return mData;
	}
}
