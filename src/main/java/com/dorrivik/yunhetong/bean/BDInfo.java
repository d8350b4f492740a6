package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

public class BDInfo {
    public String token;
    public String documentId;
    public String format;
    public String host;
    public String status;

    public static BDInfo jsonToBean(JSONObject json) {
        JSONObject userJsonObj = json.optJSONObject("data");
        if (userJsonObj == null) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
            Type listum = new TypeToken<BDInfo>() {
            }.getType();
            BDInfo userResult = gson.fromJson(userJsonObj.toString(), listum);
            return userResult;
        } catch (Exception e) {
        }
        return null;
    }
}
