/*
 * Represents one entry of the coin account's history and fetches a page of such entries.
 * getHttpYunCoinBillList sends the request, and the caller passes the returned JSON array to
 * jsonToList to build the entries. Dates are parsed by DateJsonDeserializer on the way in and
 * formatted by MTimeUtil on the way out.
 */
package com.dorrivik.yunhetong.bean;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YunCoinBill {
	public BigDecimal amount;
	public Date gmtCreate;
	public String source;
	public int payType;
	
	public BigDecimal getAmount() {
		return amount;
	}


	public String getGmtCreate() {
		return MTimeUtil.get2YMDHMM(gmtCreate);
	}


	public String getSource() {
		return source;
	}

	public boolean isPay() {
		// True only when payType equals 2. Any other value, including the default 0 of a missing
		// key, returns false.
		return 2 == payType;
	}
	
	public static List<YunCoinBill> jsonToList(JSONArray objarray) {
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create(); 
		Type listum=new TypeToken<List<YunCoinBill>>() {
		}.getType();
		List<YunCoinBill> result=gson.fromJson(objarray.toString(), listum);
		return result;
	}
	
	public static void getHttpYunCoinBillList(Activity ac,int requestCode,HttpCallBackInterface<JSONObject> callback,Page page){
		// The page start and size go into the URL template unchanged. AccountNetTool's list
		// request, by contrast, adds one to the start.
		String url = LxUrlUtil.getUrl(ac,R.string.url_user_account_detail,page.getStart(),page.getPageSize());
		HttpClientProxy.getInstance().get(ac, url,callback, requestCode);
	}
	
}
