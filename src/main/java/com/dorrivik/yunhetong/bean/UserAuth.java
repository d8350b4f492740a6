/*
 * Holds a user's identity-verification record (real name, document type and number, phone,
 * address, status, document photos). jsonToObject fills it with Gson from a server JSON object,
 * with dates parsed through DateTypeAdapter. Getters return the stored strings, while getIdType
 * converts the type code to an int.
 */
package com.dorrivik.yunhetong.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 用户认证信息
 * 
 */
public class UserAuth implements Serializable{
	
	
	private static final long serialVersionUID = 1617877304051371722L;
	
	public long userId;
	public String relName;			//真实姓名
	public String idType;			//身份证类型（01：身份证，02：护照）
	public String idCard;			//身份证或者护照编号
	public String reserve1;			//手机号码
	public String getReserve1() {
		return reserve1;
	}

	public String userAddr;					//现住地址
	public int status;			//认证状态，0表示未认证，1审核通过，2待审核 -1审核未通过
	public String idCardImgA;			//身份证照片A（正面）
	public String idCardImgB;			//身份证照片B（背面）
	
	
	/**
	 * Returns null for a null object; otherwise Gson maps keys onto the public fields by name and
	 * ignores unknown keys.
	 */
	public static UserAuth jsonToObject(JSONObject obj){
		if(obj == null)
			return null;
		Gson gson = new GsonBuilder().registerTypeAdapter(
				Date.class, new DateTypeAdapter()).create();
		
		UserAuth tmp = null;;
		tmp = gson.fromJson(obj.toString(), UserAuth.class);
		return tmp;
	}
	
	public String getRelName() {
		return relName;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getIdCardImgA() {
		return idCardImgA;
	}

	public String getIdCardImgB() {
		return idCardImgB;
	}

	public String getAddress() {
		return userAddr;
	}


	
	/**
	 * Returns -1 unless the front photo idCardImgA is set and idType parses as an int; e.g. "02"
	 * with a photo gives 2, while "02" without a photo gives -1.
	 */
	public int getIdType() {
		int tempType = -1;
		if(!TextUtils.isEmpty(idCardImgA))
		{
			try {
				tempType = Integer.valueOf(idType);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return tempType;
	}
}
