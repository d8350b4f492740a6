/*
 * An annotation on a contract, holding who wrote it, when and what. The fields are filled by Gson
 * in jsonToList, since the class has no setters, and getGmtCreateStr formats the time with
 * MTimeUtil.getYMDHMM for display.
 */
package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 合同批注: 批注人, 时间和内容.
 */
public class Posital implements Serializable {
	private static final long serialVersionUID = -4622703560227360893L;

	private String userName;
	private Date gmtCreate;
	private String content;

	public String getUserName() {
		return userName;
	}

	public Date getGmtCreate() {
		return gmtCreate;
	}

	/**
	 * 没有时间时为 null
	 */
	public String getGmtCreateStr() {
		return gmtCreate == null ? null : MTimeUtil.getYMDHMM(gmtCreate);
	}

	public String getContent() {
		return content;
	}

	/**
	 * objarray 为 null 时返回 null
	 */
	public static List<Posital> jsonToList(JSONArray objarray) {
		if (objarray == null) {
			return null;
		}
		// Dates here go through DateTypeAdapter, unlike the DateJsonDeserializer used by the
		// signature classes.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
		// The TypeToken keeps the List<Posital> element type for Gson; an empty array gives an
		// empty list.
		return gson.fromJson(objarray.toString(), new TypeToken<List<Posital>>() {
		}.getType());
	}
}
