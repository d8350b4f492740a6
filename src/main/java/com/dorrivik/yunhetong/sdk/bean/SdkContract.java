/*
 * Holds one contract from a third-party platform and builds a list of them from a paged response
 * with Gson. Gson fills the private fields by name from the keys id, appId, appName, title, status
 * and signOffTime.
 */
package com.dorrivik.yunhetong.sdk.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方平台（SDK）的合同
 */
public class SdkContract implements Serializable {
    private String id;
    private String appId;
    private String appName;
    private String title;
    private String status;
    private String signOffTime;

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getSignOffTime() {
        return signOffTime;
    }

    /**
     * 从分页数据（data 节点）的 "rows" 中读取；没有时返回空列表。
     */
    public static List<SdkContract> jsonToList(JSONObject dataJson) {
        // dataJson must not be null, because rows is read from it directly.
        JSONArray rows = dataJson.optJSONArray("rows");
        if (rows == null || rows.length() == 0) {
            // Missing or empty rows give a new empty list, so callers need no null check.
            return new ArrayList<>();
        }
        // Gson maps each row onto the fields by name; a key missing from a row leaves that field
        // null.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer())
                .create();
        Type type = new TypeToken<List<SdkContract>>() {
        }.getType();
        return gson.fromJson(rows.toString(), type);
    }
}
