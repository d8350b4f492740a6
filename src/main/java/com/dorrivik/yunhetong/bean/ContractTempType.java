/*
 * Groups contract templates under a type name and id, built from the "rows" array of a server
 * response by Gson.
 */
package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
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

	//Json转对象
	public static ArrayList<ContractTempType> jsonToList(JSONObject obj) {
		JSONArray objarray = JsonUtils.getJSONArray(obj, "rows");
		if (objarray == null || objarray.length() <= 0)
			return null;
		Gson gPercent = new GsonBuilder()
		.registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
		Type listum = new TypeToken<List<ContractTempType>>() {}.getType();
		// The cast works because Gson builds a List field type as an ArrayList by default.
		ArrayList<ContractTempType> info = (ArrayList<ContractTempType>) gPercent
		.fromJson(objarray.toString(), listum);

		return info;
	}


}
