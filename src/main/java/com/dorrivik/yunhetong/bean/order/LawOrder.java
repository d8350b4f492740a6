/*
 * Models a lawyer service order parsed from server JSON. Gson fills the public and package-private
 * fields by reflection and uses DateJsonDeserializer for the Date field. srvType separates the
 * LAWCHECK and LAWWRITE service kinds, each with a base code and a High code, and isLawCheck and
 * isLawWrite each fold one pair into a single test.
 */
package com.dorrivik.yunhetong.bean.order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawOrder {

	/**
	 * isLawCheck accepts 3 and 13 and isLawWrite accepts 4 and 14. Any other srvType matches
	 * neither.
	 */
	public static final int SRVTYPE_LAWCHECK = 3;
	public static final int SRVTYPE_LAWCHECK_High = 13;
	public static final int SRVTYPE_LAWWRITE = 4;
	public static final int SRVTYPE_LAWWRITE_High = 14;

	public String cellNum;

	/**
	 * gmtCreate arrives as a Date and its getter formats it. gmtModify stays the raw string from
	 * the JSON and is returned as-is.
	 */
	public Date gmtCreate;
	public String gmtModify;

	public String lawyerId;

	public String email;
	public String userName;
	public String userId;

	public String options;

	String contractTitle;

	String orderName;

	long pid;

	String orderId;

	String status;

	String feedback;

	private int srvType;

	List<OrderUserRequire> demands;

	public int getSrvType() {
		return srvType;
	}

	public List<OrderUserRequire> getDemands() {
		return demands;
	}

	public String getCellNum() {
		return cellNum;
	}

	public String getGmtCreate() {
		return MTimeUtil.get2YMDHMM(gmtCreate);
	}

	public String getUserId() {
		return userId;
	}

	public String getGmtModify() {
		return gmtModify;
	}

	public String getLawyerId() {
		return lawyerId;
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public String getOptions() {
		return options;
	}

	/**
	 * Returns null, not an empty list, for a null or empty array, so callers must check for null.
	 */
	public static List<LawOrder> jsonToList(JSONArray objarray) {


		if (objarray == null || objarray.length() == 0) {
			return null;
		}

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();

		Type listum = new TypeToken<List<LawOrder>>() {
		}.getType();

		List<LawOrder> result = gson.fromJson(objarray.toString(), listum);


		return result;

	}

	/**
	 * Returns null only for a null input. Malformed JSON makes Gson throw JsonSyntaxException to
	 * the caller.
	 */
	public static LawOrder jsonToObjt(JSONObject obj) {


		if (obj == null) {
			return null;
		}

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();

		Type listum = new TypeToken<LawOrder>() {
		}.getType();

		LawOrder result = gson.fromJson(obj.toString(), listum);


		return result;

	}

	public String getContractTitle() {
		return contractTitle;
	}

	/**
	 * Returns the same value as getContractTitle.
	 */
	public String getContractTitle_book() {
		return contractTitle;
	}

	public String getOrderName() {
		return orderName;
	}

	public long getPid() {
		return pid;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}

	public String getFeedback() {
		return feedback;
	}

	public boolean isLawWrite() {
		return SRVTYPE_LAWWRITE == getSrvType() || SRVTYPE_LAWWRITE_High == getSrvType();
	}

	public boolean isLawCheck() {
		return SRVTYPE_LAWCHECK == getSrvType() || SRVTYPE_LAWCHECK_High == getSrvType();
	}

}
