/*
 * Describes one user coupon parsed from JSON by Gson. It has helpers that format its expiry date
 * and code for display, and a request for the user's coupon list filtered by status.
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户 优惠券 bean
 */
public class UserCoupon implements Serializable {
    // 是否最优的意思
    public boolean optimal;
    public int userId;
    public String id;// 优惠券Id
    public String orderId;// 订单id
    public String name;// 优惠券名称
    public BigDecimal amount;// 优惠券面额
    public int source;// 来源
    public int status;// 状态：0：未使用 2：已过期
    public Date gmtCreate;
    public Date gmtEffective;
    public Date gmtModify;
    public Date gmtExpire;// 失效时间
    public String code;
    public String summary;

    /**
     * Puts the label meaning valid until before gmtExpire, formatted by MTimeUtil.getYMD.
     */
    public String getExpire() {
        return "有效期至" + MTimeUtil.getYMD(gmtExpire);
    }

    /**
     * Puts the number label before code; a null code is joined as the text null.
     */
    public String getCode() {
        return "编号" + code;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * 把json格式字符串转化成list
     */
    public static List<UserCoupon> jsonToList(JSONArray objarray) {
        // A null array returns null rather than an empty list; Date fields go through
        // DateJsonDeserializer.
        if (objarray == null) {
            return null;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateJsonDeserializer()).create();
        Type listum = new TypeToken<List<UserCoupon>>() {
        }.getType();
        List<UserCoupon> result = gson.fromJson(objarray.toString(), listum);
        return result;
    }

    public static void getHttpUserCouponList(Activity ac, int requestCode,
                                             HttpCallBackInterface<JSONObject> callback, boolean overDue, Page page) {
        String url = LxUrlUtil.getUrl(ac, R.string.url_user_coupon_queryCouponsByStatus);
        // overDue true asks for status 2 (expired) and false asks for status 0 (unused), matching
        // the status field's codes.
        url = LxUrlUtil.setParam(url, "status", overDue ? 2 : 0);
        HttpClientProxy.getInstance().get(ac, url, callback, requestCode);
    }

}
