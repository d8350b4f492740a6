/*
 * Holds one lawyer-service order together with the ordering user's contact details, adding these
 * fields to OrderBase. Lists of these orders are parsed in bulk from a JSON array.
 */
package com.dorrivik.yunhetong.bean;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class LawOrder extends OrderBase {

    /**
     * gmtCreate is parsed into a Date by DateTypeAdapter, while gmtModify stays the raw JSON
     * string.
     */
    public Date gmtCreate;
    public String userId;
    public String gmtModify;
    public String lawyerId;
    public String userName;
    public String userEmail;
    public String options;

    public String cellNum;

    public String getCellNum() {
        return cellNum;
    }

    /**
     * Returns gmtCreate formatted as text by MTimeUtil.getYMD rather than the Date itself.
     */
    public String getGmtCreate() {
        return MTimeUtil.getYMD(gmtCreate);
    }

    public String getUserId() {
        return userId;
    }

    public String getGmtModify() {
        return gmtModify;
    }

    public String getLawyerId() {
        return lawyerId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getOptions() {
        return options;
    }

    /**
     * Returns null for both a null array and an empty one, so callers need one null check in place
     * of checking for an empty list.
     */
    public static List<LawOrder> jsonToList(JSONArray objarray) {
        if (objarray == null || objarray.length() == 0)
            return null;
        Gson gPercent = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateTypeAdapter()).create();
        Type listum = new TypeToken<List<LawOrder>>() {
        }.getType();
        List<LawOrder> info = gPercent.fromJson(objarray.toString(), listum);
        return info;
    }
}
