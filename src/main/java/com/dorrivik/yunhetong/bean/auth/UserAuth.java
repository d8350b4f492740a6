/*
 * Holds a person's certification record as Gson builds it from the data part of a response. It
 * also maps ID types to and from dropdown positions.
 */
package com.dorrivik.yunhetong.bean.auth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.enums.UmUserCertifyCertStatus;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

public class UserAuth implements Serializable {

	private static final long serialVersionUID = 1617877304051371722L;

	public long userId;
//	真实姓名
	public String relName;
//	身份证号码
	public String idCard;
	public String idType;
	//	身份证照片(A面和B面)
	public String idCardImgA;
	public String idCardImgB;
	public String idCardImgAnp;
	public String industry;
//	地址
	public String userAddr;
//	备注
	public String reserve1;
	public int status;
	public String provinceCity;

	public String getReserve1() {
		return reserve1;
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
	/**
	 * Exposes userAddr; Gson reads it from the JSON key userAddr, not address.
	 */
	public String getAddress() {
		return userAddr;
	}

	public UmUserCertifyCertStatus getyCertStatus() {
		return UmUserCertifyCertStatus.getCertStatus( status);
	}
//	证件类型与下拉框位置的对应
	public static int getSpinnerPostion(int idType){
		
		// Maps idType 1, 4, 5 and 2 to positions 0, 1, 2 and 3. Any other type falls back to
		// position 0, the same as type 1.
		if (idType==1) {
			return 0;
		}else if (idType==2) { 
			return 3;
		}else if (idType==4) { 
			return 1;
		}else if (idType==5) { 
			return 2;
		}
			return 0;
	}

	public static int getIdTypeForPostion(int spinnerPostion){
		
		// Inverse of getSpinnerPostion: position 1 gives type 4, so a round trip of type 4 returns
		// 4. An unknown position gives 1.
		if (spinnerPostion==0) {
			return 1;
		}else if (spinnerPostion==1) { 
			return 4;
		}else if (spinnerPostion==2) { 
			return 5;
		}else if (spinnerPostion==3) { 
			return 2;
		}
			return 1;
	}
		
	/**
	 * @return the idType
	 */
	public int getIdType() {
		// Same rule as in CompanyAuth: -1 without a front image, otherwise the numeric idType, or
		// -1 when idType is null or not a number.
		if (TextUtils.isEmpty(idCardImgA)) {
			return -1;
		}else {
			int typeInt=-1;
			try {
				typeInt = Integer.valueOf(idType);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return typeInt;
		}
	}
	public static UserAuth jsonToObj(JSONObject object){
		if (object==null) {
			return null;
		}
		// Returns null when the response or its data object is missing.
		JSONObject objDATA = MResultUtil.getObjDATA(object);
		if (objDATA==null) {
			return null;
		}
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();
		Type listum=new TypeToken<UserAuth>() {
		}.getType();
		UserAuth result=gson.fromJson(objDATA.toString(), listum);
		return result;
		 
	}
}
