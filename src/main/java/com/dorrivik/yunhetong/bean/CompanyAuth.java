/*
 * Holds one company verification record, decoded from a JSON object with Gson. It exposes the
 * record through public fields and plain getters. Two methods turn raw values into typed ones:
 * isAgent turns the 1/0 flag into a boolean, and getIdType turns the id type text into an int.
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
 * 企业认证对象
 * 
 */
public class CompanyAuth implements Serializable {

	private static final long serialVersionUID = -9145418763887228497L;

	/**
	 * 是否代理认证 1表示是0表示否
	 */
	public int isAgent;

	/**
	 * Only the exact value 1 gives true; 0 or any other code gives false.
	 */
	public boolean isAgent() {
		return isAgent == 1 ? true : false;
	}

	/**
	 * 代理认证图片详情
	 */
	public String agentImg;

	/**
	 * 企业名称
	 */
	public String corpName;

	/**
	 * 营业执照编号
	 */
	public String licenseNum;

	/**
	 * 营业执照图片详情
	 */
	public String licenseNumImg;

	/**
	 * 营业执照有效期起
	 */
	public String licenseEffDate;

	/**
	 * 营业执照有效期止
	 */
	public String licenseExpDate;

	/**
	 * 企业地址
	 */
	public String corpAddr;

	/**
	 * 组织机构代码
	 */
	public String corpCode;

	/**
	 * 组织机构代码图片详情
	 */
	public String orgCodeImg;

	/**
	 * 企业联系电话
	 */
	public String telNo;

	/**
	 * 企业邮箱
	 */
	public String corpEmail;

	/**
	 * 法人代表姓名
	 */
	public String repsName;

	/**
	 * 法人代表地址
	 */
	public String repsAddr;

	/**
	 * 证件类型
	 */
	public String idType;
	
	/**
	 * 法人身份证正面照详情
	 */
	public String idCardImgA;

	/**
	 * 法人身份证反面照详情
	 */
	public String idCardImgB;

	/**
	 * 法人身份证号码
	 */
	public String idCard;

	/**
	 * 法人手机号
	 */
	public String cellNum;

	/**
	 * 注册时间
	 */
	public String gmtCreate;

	/**
	 * 修改时间
	 */
	public String gmtModify;

	/**
	 * 企业状态标志
	 */
	public int status;

	public long userId;

	/**
	 * 冗余字段，用于以后扩展
	 */
	public String reserve1;

	/**
	 * 冗余字段，用于以后扩展
	 */
	public String reserve2;

	/**
	 * A null input returns null. Otherwise the object is re-serialized to text and parsed by a
	 * Gson instance built for this call. Nothing here catches Gson's exception, so a field whose
	 * JSON type does not match (for example text in status) reaches the caller.
	 */
	public static CompanyAuth jsonToObject(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateTypeAdapter()).create();
		return gson.fromJson(jsonObject.toString(), CompanyAuth.class);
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

	public String getIdCardImgA() {
		return idCardImgA;
	}

	public String getCorpAddr() {
		return corpAddr;
	}

	public int getStatus() {
		return status;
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

	/**
	 * 没有证件正面照时返回-1
	 */
	public int getIdType() {
		// Starts at -1, which is returned as-is when there is no front identity image.
		int id = -1;
		if (TextUtils.isEmpty(idCardImgA)) {
			return id;
		}
		// For example, idType "2" gives 2. A null or non-numeric idType makes Integer.valueOf
		// throw NumberFormatException, which is caught, so -1 is returned.
		try {
			id = Integer.valueOf(idType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return id;
	}

}
