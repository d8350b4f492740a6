/*
 * Holds one platform signature and builds a list of them from the response's data array with Gson,
 * matching the keys appName and signData.
 */
package com.dorrivik.yunhetong.sdk.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方平台（SDK）中的签名：signData 是 Base64 的签名图片
 */
public class SdkSign implements Serializable {
    private String appName;
    private String signData;

    public String getAppName() {
        return appName;
    }

    public String getSignData() {
        return signData;
    }

    /**
     * 从返回结果的 "data" 数组中读取；没有时返回 null。
     */
    public static List<SdkSign> jsonToList(JSONObject json) {
        JSONArray jsonArray = json.optJSONArray("data");
        if (jsonArray == null) {
            // Unlike SdkContract.jsonToList, this returns null rather than an empty list when data
            // is missing or is not an array; an empty array gives an empty list.
            return null;
        }
        Type type = new TypeToken<List<SdkSign>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }
}
