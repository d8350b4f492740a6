/*
 * Groups contract templates under a type name and id, and turns a server response into a list of
 * such groups with Gson.
 */
package com.dorrivik.yunhetong.bean.contract;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractTempType implements Serializable {
	private static final long serialVersionUID = 8081550330384036325L;

	private String typeName;

	private String typeId;

	private ArrayList<ContractTemp> list;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public ArrayList<ContractTemp> getList() {
		return list;
	}

	public void setList(ArrayList<ContractTemp> contractList) {
		this.list = contractList;
	}

	/**
	 * Reads the data.rows array. Returns null when data is missing or when rows is missing or
	 * empty, and a null obj throws NullPointerException. Dates inside the nested templates go
	 * through DateJsonDeserializer.
	 */
	public static ArrayList<ContractTempType> jsonToList(org.json.JSONObject obj) {

		JSONObject dataJson = obj.optJSONObject("data");

		if (dataJson == null) {
			return null;
		}

		JSONArray objarray = dataJson.optJSONArray("rows");

		if (objarray == null || objarray.length() <= 0) {
			return null;
		}

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();
		// The assignment to ArrayList works because Gson builds an ArrayList for a List type.
		ArrayList<ContractTempType> contractTempTypeList = gson
				.fromJson(
						objarray.toString(),
						new TypeToken<List<ContractTempType>>() {
						}.getType());

		return contractTempTypeList;
	}
}
