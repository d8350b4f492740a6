package com.dorrivik.yunhetong.bean;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetMeal implements Serializable {

    public static final String TAG = "SetMeal";
    private static final long serialVersionUID = -1241611931156338842L;
    public static final int SYNCREFRESH = 1;
    public static final int SYNLOADMORE = 2;
    public String comboId;

    public String comboName;
    public String srvType;
    public String unit;
    public String isUrgent;
    public String price;
    public String desc;
    public String resource1;
    public String resource2;
    public String resource3;

    public String getUnit() {
        return unit;
    }

    public SetMeal(String comboName) {
        this.comboName = comboName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(String isUrgent) {
        this.isUrgent = isUrgent;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getSrvType() {
        return srvType;
    }

    public void setSrvType(String srvType) {
        this.srvType = srvType;
    }

    public String getResource3() {
        return resource3;
    }

    public void setResource3(String resource3) {
        this.resource3 = resource3;
    }

    public String getResource2() {
        return resource2;
    }

    public void setResource2(String resource2) {
        this.resource2 = resource2;
    }

    public String getResource1() {
        return resource1;
    }

    public void setResource1(String resource1) {
        this.resource1 = resource1;
    }

    public static List<SetMeal> jsonToList(JSONArray objarray) {
        if (objarray == null) return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        Type listum = new TypeToken<List<SetMeal>>() {
        }.getType();
        return gson.fromJson(objarray.toString(), listum);
    }

    public static SetMeal jsonToObj(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        Type listum = new TypeToken<SetMeal>() {
        }.getType();
        return gson.fromJson(jsonObject.toString(), listum);
    }

    /**
     * 获取套餐列表
     *
     * @param ac
     * @param callBack
     * @param type
     * @param requestCode
     */
    public static void sync(Activity ac, HttpCallBackInterface<JSONObject> callBack, String type,
                            int requestCode) {
        Lx.d(TAG, " SetMeal sync");
        String url = LxUrlUtil.getUrl(ac, R.string.url_user_querycombo_setmeal, type != null ? type : "");
        url = LxUrlUtil.setParam(url, "type", type);
        HttpClientProxy.getInstance().get(ac, url, callBack, requestCode);
    }
}
