/*
 * Holds the fields read from one side of an ID card, as returned in the data part of a response.
 * jsonToObj logs the raw data and then builds the object with Gson.
 */
package com.dorrivik.yunhetong.bean.auth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

public class IDCardInfo {
	public String name;
	public String gender;
	public String id_card_number;
	public String address;
	public String race;
	public String request_id ;
	public String side ;

	/**
	 * Returns null for a null response or a missing data object. Otherwise the JSON keys must
	 * match the snake_case field names, such as id_card_number, for Gson to fill them.
	 */
	public static IDCardInfo jsonToObj(JSONObject object){
		if (object==null) {
			return null;
		}
		JSONObject objDATA = MResultUtil.getObjDATA(object);
		if (objDATA==null) {
			return null;
		}
		Lx.d("IDCardInfo", "IDCardInfo :"+objDATA.toString());
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();
		Type listum=new TypeToken<IDCardInfo>() {
		}.getType();
		IDCardInfo result=gson.fromJson(objDATA.toString(), listum);
		return result;
		
	}
	
}
