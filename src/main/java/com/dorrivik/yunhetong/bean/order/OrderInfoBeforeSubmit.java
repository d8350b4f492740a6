/*
 * Holds the details of an order before submission; jsonToObj fills it from JSON through Gson.
 * Every field is public, but only pid and contractTitle have setters, so a caller can fill in the
 * product id and contract title after parsing. Price and urgency arrive as strings and are
 * returned unchanged.
 */
package com.dorrivik.yunhetong.bean.order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

public class OrderInfoBeforeSubmit implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable by builds whose field layout
     * matches, even if the class is recompiled.
     */
    private static final long serialVersionUID = 5559656367725929876L;

    public String id;
    public String unit;
    public String isUrgent;
    public String price;
    public String desc;
    public boolean isCensor;
    public boolean isLawSrv;
    public String name;
    public String contractTitle;
    public String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
    }

    public String getId() {
        return id;
    }

    public String getUnit() {
        return unit;
    }

    public String getIsUrgent() {
        return isUrgent;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isCensor() {
        return isCensor;
    }
    public boolean isLawSrv(){
        return isLawSrv;
    }
    public String getName() {
        return name;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Null input yields null. Gson leaves any field whose key is absent at its default, null for
     * strings and false for the booleans, and it ignores extra keys.
     */
    public static OrderInfoBeforeSubmit jsonToObj(JSONObject objDATA) {
        if (objDATA == null)
            return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        Type type = new TypeToken<OrderInfoBeforeSubmit>() {
        }.getType();
        OrderInfoBeforeSubmit result = gson.fromJson(objDATA.toString(), type);
        return result;
    }
}
