/*
 * Adds payment amounts and a contract title to the shared order fields, and parses a JSONArray of
 * such orders with Gson.
 */
package com.dorrivik.yunhetong.bean.order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class NewOrder extends NewOrderBase {

	public String contractTitle;
	public String paymentId;
	public int userId;
	public int lawyerId;

	public String subject;

	public BigDecimal payFee;
	public BigDecimal couponFee;
	public BigDecimal balanceFee;

	public Date gmtModify;

	public String getContractTitle() {
		return contractTitle;
	}

	public String getContractTitle_book() {
		return getContractTitle();
	}

	/**
	 * Builds the total label by converting payFee through BigDecimalUtil.getPennyToYuan and
	 * wrapping the result in the "总计：" prefix and the "元" suffix.
	 */
	public String getPayFee() {
		return "总计：" + BigDecimalUtil.getPennyToYuan(payFee) + "元";
	}

	/**
	 * A null objarray throws NullPointerException. Gson also fills the inherited NewOrderBase
	 * fields, because it reads superclass fields.
	 */
	public static List<NewOrder> jsonToList(JSONArray objarray) {
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
		new TypeToken<List<NewOrder>>() {
		}.getType();

		List<NewOrder> list = gson.fromJson(objarray.toString(), new TypeToken<List<NewOrder>>() {
		}.getType());

		return list;
	}

}
