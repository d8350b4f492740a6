/*
 * A contract template with an id and a name, which jsonToList parses from a server JSON array with
 * Gson.
 */
package com.dorrivik.yunhetong.bean.contract;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 合同模版, 由 Gson 从服务器 json 生成 (ContractTempType.list 的元素), 字段名与 json 的键相同.
 */
public class ContractTemp implements Serializable {
	private static final long serialVersionUID = -2404936233178016390L;

	/**
	 * Gson matches fields by name, so renaming id or name stops it from being filled.
	 */
	private long id;
	/** 模版名称 */
	public String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * objarray 为 null 时返回 null
	 */
	public static List<ContractTemp> jsonToList(JSONArray objarray) {
		// Null in, null out; an empty array gives an empty list.
		if (objarray == null) {
			return null;
		}
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();
		return gson.fromJson(objarray.toString(), new TypeToken<List<ContractTemp>>() {
		}.getType());
	}
}
