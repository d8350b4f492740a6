/*
 * Holds a company's certification record, with corporate, representative and document-image
 * fields, as Gson builds it from the data part of a response. Status and agent flags are stored as
 * ints and turned into an enum or a boolean by their accessors. getIdType reads the ID type only
 * when a front image is present.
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

public class CompanyAuth implements Serializable {

	private static final long serialVersionUID = -9145418763887228497L;
	
	public String gmtCreate;
	public String gmtModify;
	public long userId;
	/**
	 * Numeric status code, turned into a certification enum by getyCertStatus.
	 */
	public int status;
	/**
	 * 是否为代办人
	 */
	public int isAgent;
	public String idType;
	public String repsName;
	public String cellNum;
	public String idCard;
	public String corpEmail;
	public String licenseNum;
	public String corpAddr;
	public String licenseEffDate;
	public String licenseExpDate;
	public String corpName;
	public String corpCode;
	public String repsAddr;
	public String telNo;
	public String reserve1;
	public String reserve2;
//	营业执照
	public String licenseNumImg;
//	机构代码证
	public String orgCodeImg;
//	身份证正面
	public String idCardImgA;
//	反面
	public String idCardImgB;
	public String companyType;
//	代办人身份证照
	public String agentImg;
//	所属行业
	public String industry;
	public String provinceCity;

	public UmUserCertifyCertStatus getyCertStatus() {
		return UmUserCertifyCertStatus.getCertStatus( status);
	}
	
	public boolean isAgent(){
		// Only the value 1 counts as an agent; 0 or any other number gives false.
		return isAgent == 1 ;
	}
	
	public String getRepsName() {
		return repsName;
	}
	public String getLicenseNum() {
		return licenseNum;
	}
	public String getCellNum() {
		return cellNum;
	}
	public String getIdCard() {
		return idCard;
	}
	public String getGmtCreate() {
		return gmtCreate;
	}
	public String getCorpEmail() {
		return corpEmail;
	}
	
	public String getIdCardImgA(){
		return idCardImgA;
	}
	public String getCorpAddr() {
		return corpAddr;
	}
	public String getIdCardImgB() {
		return idCardImgB;
	}
	public String getGmtModify() {
		return gmtModify;
	}
	public String getLicenseNumImg() {
		return licenseNumImg;
	}
	public String getReserve2() {
		return reserve2;
	}
	public String getReserve1() {
		return reserve1;
	}
	public String getLicenseExpDate() {
		return licenseExpDate;
	}
	public String getCorpName() {
		return corpName;
	}
	public String getLicenseEffDate() {
		return licenseEffDate;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public String getOrgCodeImg() {
		return orgCodeImg;
	}
	public long getUserId() {
		return userId;
	}
	public String getRepsAddr() {
		return repsAddr;
	}
	public String getTelNo() {
		return telNo;
	}
	public int getIdType(){
		// Without a front image the method returns -1, whatever idType holds.
		if (TextUtils.isEmpty(idCardImgA)) {
			return -1;
		}else {
			int typeInt=-1;
			try {
				// idType is a string, so "3" gives 3 while "x" gives -1. A non-numeric value is
				// printed and leaves -1. A null idType also throws NumberFormatException and
				// yields -1.
				typeInt = Integer.valueOf(idType);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return typeInt;
		}
	}

	public static CompanyAuth jsonToObj(JSONObject object){
		if (object==null) {
			return null;
		}
		// The record sits in the response's data object. A missing one returns null before Gson
		// runs.
		JSONObject objDATA = MResultUtil.getObjDATA(object);
		if (objDATA==null) {
			return null;
		}
		// Date values would use DateJsonDeserializer, but the date-like fields here, such as
		// gmtCreate and licenseExpDate, are Strings and are kept exactly as sent.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();
		Type listum=new TypeToken<CompanyAuth>() {
		}.getType();
		CompanyAuth result=gson.fromJson(objDATA.toString(), listum);
		return result;
	}
	
}
