/*
 * Holds one selectable order item (id, parent id, unit, display text, contract title, price text,
 * urgency, two boolean flags and a description) that is filled from a server JSON object and read
 * through getters before the order is sent. jsonToObj fills it by turning the org.json object back
 * into text and letting Gson map matching keys onto the public fields, with Date values going
 * through DateTypeAdapter. Fields missing from the JSON keep their defaults: null for the strings
 * and false for isCensor and isLawSrv.
 */
package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

public class OrderInfoBeforeSubmit implements Serializable {

	private static final long serialVersionUID = 5559656367725929876L;
	
	public String id;	// dictionaryId 服务目录对应的记录或者数据字典的id
	public String pid;	// 对应srv_dictionary的pid
	public String unit;	// 单位
	public String name;	// 文字,选中后在输入框显示的文字
	public String contractTitle;	// 合同标题
	public String price; // 定价，jsonObj类型，id是服务目录记录id或者赋值数据字典id,以AssetSrv_下划线开头的数据字典id，解析到GOODS.这种字典，计算的时候乘以数字
	public String isUrgent;// 是否加急
	public boolean isCensor;// 是否审查
	public boolean isLawSrv; // 是否含律师服务
	public String desc;	// 描述
	

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setContractTitle(String contractTitle) {
		this.contractTitle = contractTitle;
	}
	

	public String getId() {
		return id;
	}

	public String getUnit() {
		return unit;
	}

	public String getIsUrgent() {
		return isUrgent;
	}

	public String getPrice() {
		return price;
	}
	
	public String getDesc() {
		return desc;
	}

	public boolean isCensor() {
		return isCensor;
	}

	public boolean isLawSrv() {
		return isLawSrv;
	}

	public String getName() {
		return name;
	}
	
	public String getContractTitle() {
		return contractTitle;
	}

	
	public String getPid() {
		return pid;
	}



	/**
	 * Returns null for a null argument; otherwise a new instance whose fields come from the
	 * object's keys, e.g. {"id":"7","isCensor":true} gives id "7", isCensor true and every other
	 * field at its default.
	 */
	public static OrderInfoBeforeSubmit jsonToObj(JSONObject objDATA)
	{
		if(objDATA == null)
			return null;
		
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
				.create();
		

		Type type = new TypeToken<OrderInfoBeforeSubmit>() {}.getType();
		OrderInfoBeforeSubmit tmp = null;
		// The JSONObject is turned into a string first because Gson parses text, not org.json
		// objects.
		tmp = gson.fromJson(objDATA.toString(), type);
		
		return tmp;
	}
	
}
