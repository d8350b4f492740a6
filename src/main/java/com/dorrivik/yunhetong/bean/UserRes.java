/*
 * Holds an account's signing quotas, package details and balance as plain public fields. jsonToObj
 * fills these fields from a JSON object through Gson. The getters only return the fields; nothing
 * here computes or checks the numbers.
 */
package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

@Deprecated
public class UserRes implements Serializable {
	private static final long serialVersionUID = -6546932565273921514L;
	
	public long totalSignNum;
	public long signNum;
	public long used_signNum;
	
	
	public long totalSignNumFree;
	public long used_signNumFree;
	
	
	public String comboExpireDateFree;
	public long serv1Num;
	public long serv2Num;
	public String comboExpireDate;
	public long singleNum;
	public long balance;
	public long used_amount;
	public String comboName;
	
	

	public long getSignNum() {
		return signNum;
	}

	public long getUsed_signNum() {
		return used_signNum;
	}

	public long getTotalSignNum() {
		return totalSignNum;
	}

	public long getUsed_signNumFree() {
		return used_signNumFree;
	}

	public long getTotalSignNumFree() {
		return totalSignNumFree;
	}

	public String getComboExpireDateFree() {
		return comboExpireDateFree;
	}

	public long getServ1Num() {
		return serv1Num;
	}

	public long getServ2Num() {
		return serv2Num;
	}

	public String getComboExpireDate() {
		return comboExpireDate;
	}

	public long getSingleNum() {
		return singleNum;
	}

	public long getBalance() {
		return balance;
	}
	public long getUsed_amount() {
		return used_amount;
	}
	public String getComboName() {
		return comboName;
	}
	/**
	 * Returns null for a null object. Otherwise it turns the org.json object back into text and
	 * lets Gson fill a new instance, matching JSON keys to field names exactly, so the key must be
	 * used_signNum, not usedSignNum. Date values would go through DateJsonDeserializer, but every
	 * field here is a long or a String. Dates such as comboExpireDate therefore stay raw strings.
	 */
	public static UserRes jsonToObj(JSONObject jobj) {
		if(jobj==null){
			return null;
		}
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create(); 
		Type listum=new TypeToken<UserRes>() {
		}.getType();
		UserRes result=gson.fromJson(jobj.toString(), listum);
		return result;
	}
	
}
