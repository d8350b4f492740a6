/*
 * Adds one order's contract, contact and fee data to the shared order fields, and is parsed from a
 * JSONObject with Gson.
 */
package com.dorrivik.yunhetong.bean.order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

public class NewOrderDetail extends NewOrderBase {

	public String contractTitle;

	public long pid;

	public BigDecimal couponFee;
	public BigDecimal balanceFee;
	public BigDecimal payFee;

	public String email;

	public String cellNum;

	public long getPid() {
		return pid;
	}

	public String getEmail() {
		return email;
	}

	public String getContractTitle() {
		return contractTitle;
	}

	public String getCellNum() {
		return cellNum;
	}

	public BigDecimal getCouponFee() {
		return couponFee;
	}

	public BigDecimal getBalanceFee() {
		return balanceFee;
	}

	public BigDecimal getPayFee() {
		return payFee;
	}

	/**
	 * Returns null only for a null input. Gson also fills the inherited NewOrderBase fields and
	 * parses Dates through DateJsonDeserializer, and a JsonSyntaxException reaches the caller.
	 */
	public static NewOrderDetail jsonToObj(JSONObject obj) {

		if (obj == null) {
			return null;
		}

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();

		NewOrderDetail result = gson.fromJson(obj.toString(), NewOrderDetail.class);


		return result;

	}
}
