/*
 * Represents a customer order as received from the server, adding to OrderBase the buyer, quota
 * account, cent-based pricing, urgency, payment and assigned-server fields. jsonToList and
 * jsonToObj build instances through Gson, which maps JSON keys onto the private fields by name and
 * parses dates with DateTypeAdapter. The class has no setters, so the values stay as parsed.
 * Getters return the raw values, except getGmtCreate, which returns a formatted date string, and
 * getTotalPriceStr, which renders the total as text.
 */
package com.dorrivik.yunhetong.bean;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UmCustomerOrder extends OrderBase implements Serializable {

	private static final long serialVersionUID = 969478593715363923L;

	
	private String orderDesc; 	// 对订单详细信息的描述

	private String options;	// addon的JSONObject 类型 
	/** 购买人操作 */
	
	private Long userId;		//顾客用户id
	private Long acctId;		//顾客用户额度Id 
	private String upgradeId; // 是否升级
	
	private Long price; 			//单价(分)
	private Long amount;		// 数量, 单位
	private Long totalPrice; 		//总价(分)
	private Long acctFee; 			//额度抵消(分)
	
	private Long preFee; 			//预支付(分)
	
	
	
	private String orderType; 	// json。 如 [obj:urgent|bool:true,obj:urgent|bool:false,obj:urgent|bool:false,obj:urgent|bool:true,obj:urgent|bool:false,obj:urgent|bool:false,obj:urgent|bool:true,obj:urgent|bool:false,obj:urgent|bool:false,obj:urgent|bool:true,obj:urgent|bool:false,obj:urgent|bool:false]
	private String isUrgent; 	// 是否加急：0否 1是
	
	private String preferential; // 优惠方式 B001 数据字典 srv_dictionary
	
	public String getUpgradeId() {
		return upgradeId;
	}
	
	public String getOrderDesc() {
		return orderDesc;
	}

	public Long getUserId() {
		return userId;
	}
	public Long getAcctId() {
		return acctId;
	}
	public Long getPrice() {
		return price;
	}
	public Long getAmount() {
		return amount;
	}
	public Long getTotalPrice() {
		return totalPrice;
	}
	public Long getAcctFee() {
		return acctFee;
	}
	/** 下单人  */
	private String paymentId; // 第三方支付系统标识
	/** 代理人操作 */
	private Long srvUser;  // 加急订单指定的服务者
	
	public String getOrderType() {
		return orderType;
	}
	public String getPaymentId() {
		return paymentId;
	}
	public Long getSrvUser() {
		return srvUser;
	}

	public String getPreferential() {
		return preferential;
	}


	public Long getPreFee() {
		return preFee;
	}

	public String getIsUrgent() {
		return isUrgent;
	}


	private Date gmtCreate;	
	private Date gmtModify;	
	
	/**
	 * Unlike getGmtModify, this returns text: the creation date passed through MTimeUtil.getYMD
	 * rather than the Date itself.
	 */
	public String getGmtCreate() {
		return MTimeUtil.getYMD(gmtCreate);
	}
	
	public Date getGmtModify() {
		return gmtModify;
	}

	public String getOptions() {
		return options;
	}

	
	
	/**
	 * Returns null both for a null array and for an empty one, so callers get null rather than an
	 * empty list when there are no orders.
	 */
	public static List<UmCustomerOrder> jsonToList(JSONArray objarray)
	{
		if(objarray == null || objarray.length() == 0)
			return null;
		
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
				.create();
		
		// The anonymous TypeToken subclass keeps the generic List<UmCustomerOrder> type at
		// runtime, so Gson builds UmCustomerOrder elements instead of generic maps.
		Type type = new TypeToken<List<UmCustomerOrder>>() {}.getType();
		List<UmCustomerOrder> tmp = null;
		tmp = gson.fromJson(objarray.toString(), type);
		
		return tmp;
	}

	
	public static UmCustomerOrder jsonToObj(JSONObject obj)
	{
		if(obj == null)
			return null;
		
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
				.create();
		
		Type type = new TypeToken<UmCustomerOrder>() {}.getType();
		UmCustomerOrder tmp = null;
		tmp = gson.fromJson(obj.toString(), type);
		
		return tmp;
	}

	/**
	 * String.valueOf on a null Long yields the text "null"; with a total of 1500 it returns
	 * "1500", still in cents.
	 */
	public String getTotalPriceStr() {
		return String.valueOf(getTotalPrice());
	}

}
