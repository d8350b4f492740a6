/*
 * Models a user as Gson builds it from the data part of a response: detail, base model, configs,
 * linked SDK accounts, account info and settings. Most accessors read nested objects and return
 * null, 0 or -1 when the nested part is missing, so callers must check those values. The SDK
 * account list is split into linked and unlinked views, rebuilt on every call.
 */
package com.dorrivik.yunhetong.bean.account;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.UmUserDetail;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.bean.config.Configs;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;
import com.dorrivik.yunhetong.sdk.bean.SdkAccountInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class User implements Serializable {
	private static final String TAG="User";
	private static final long serialVersionUID = 7671800402717112117L;
	private UmUserDetail userDetail;
	private UserBaseModel userBase;
	private Configs config;
	/**
	 * Gson fills this from the JSON key sdkUserInfo, and setSdkAccountInfo can replace it later.
	 */
	private List<SdkAccountInfo> sdkUserInfo;
	// 帐户信息
	private AccountInfo accountInfo;
	// 配置信息
	private Setting setting;
	// 是否已设置密保问题
	private boolean hasQueston;
	// 是否绑定了本地帐号
	private boolean hasLinked;

	public Configs getConfig() {
		return config;
	}

	public List<SdkAccountInfo> getSdkUserInfo() {
		return sdkUserInfo;
	}

	/**
	 * Builds a new list on each call with the accounts whose isLinked() is false. It returns null,
	 * not an empty list, when there are no accounts at all. It returns an empty list when every
	 * account is linked.
	 */
	public List<SdkAccountInfo> getUnLinkSdkAccountInfo() {
		if (sdkUserInfo != null && sdkUserInfo.size() != 0) {
			List<SdkAccountInfo> unLinkAccount = new ArrayList<SdkAccountInfo>();
			for (SdkAccountInfo accountInfo : sdkUserInfo) {
				if (!accountInfo.isLinked()) {
					unLinkAccount.add(accountInfo);
				}
			}
			return unLinkAccount;
		} else {
			return null;
		}
	}

	/**
	 * Mirror of getUnLinkSdkAccountInfo that keeps only linked accounts, with the same
	 * null-versus-empty rule.
	 */
	public List<SdkAccountInfo> getLinkSdkAccountInfo() {
		if (sdkUserInfo != null && sdkUserInfo.size() != 0) {
			List<SdkAccountInfo> linkAccount = new ArrayList<SdkAccountInfo>();
			for (SdkAccountInfo accountInfo : sdkUserInfo) {
				if (accountInfo.isLinked()) {
					linkAccount.add(accountInfo);
				}
			}
			return linkAccount;
		} else {
			return null;
		}
	}

	public void setSdkAccountInfo(List<SdkAccountInfo> sdkUserInfo) {
		this.sdkUserInfo = sdkUserInfo;
	}

	public Setting getSetting() {
		return setting;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}


	public BigDecimal getYunCoinBalance() {
		AccountInfo accountInfo = getAccountInfo();
		if (accountInfo == null) {
			return null;
		}
		return accountInfo.balance;
	}
	
	
	public String getUserProductSummary() {
		AccountInfo accountInfo = getAccountInfo();
		if (accountInfo == null) {
			return null;
		}
		return accountInfo.userProductSummary;
	}
	public int getCouponMunber() {
		AccountInfo accountInfo = getAccountInfo();
		if (accountInfo == null) {
			return 0;
		}
		return accountInfo.couponMunber;
	}

	public boolean isHasQueston() {
		return hasQueston;
	}

	public boolean isHasLinked() {
		return hasLinked;
	}
	
	public UmUserDetail getUserDetail() {
		return userDetail;
	}
	public UserBaseModel getUserBaseModel() {
		return userBase;
	}
	/**
	 * Returns null for a null response or when MResultUtil finds no data object. Otherwise Gson
	 * maps the data object onto the private fields by name, handling Date values through
	 * DateJsonDeserializer.
	 */
	public static User getUserByJsonData(JSONObject json) {
		if (json == null) {
			Lx.d(TAG, "initUser json null");
			return null;
		}
		JSONObject data = MResultUtil.getObjDATA(json);
		if (data == null) {
			return null;
		}
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create(); 
		User user=gson.fromJson(data.toString(),User.class);
		return user;
	}
	public UmUserBaseCertStatus getCertStatus() {
		if (userBase==null) {
			return null;
		}
		return UmUserBaseCertStatus.getCertStatus(userBase.getCertStatus());
	}
	public UserType getUserType() {
		if (userBase==null) {
			return null;
		}
		// The enum lookup takes a byte, so the user type from the base model is narrowed with
		// byteValue() first.
		return UserType.getUserType(userBase.getUserType().byteValue());
	}
	public long getUserId(){
		if (userBase==null) {
			// -1 stands for a user without base data.
			return -1;
		}
		return userBase.getUserId();
	}
	 public void setPassword(String password){
		 if (userBase!=null) {
			 userBase.setPassword(password);
		}
	 }
}
