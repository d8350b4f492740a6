/*
 * Holds one third-party account record plus static helpers that turn a server response into a list
 * of them and filter it. jsonToList reads the "data" array with Gson. getLinkSdkAccountInfo then
 * keeps one entry per appId, while getUnLinkSdkAccountInfo keeps the entries whose linked flag is
 * false. Setters do no checks, and getAppName is the only getter that substitutes a value.
 */
package com.dorrivik.yunhetong.sdk.bean;

import android.text.TextUtils;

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

public class SdkAccountInfo implements Serializable {
    private String id;
    private String name;
    private String appName;
    private String gmtCreate;
    private String certifyNum;
    private String appId;

    private long sdkUserId;
    private boolean linked;

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public SdkAccountInfo(String appName, String appId) {
        this.appName = appName;
        this.appId = appId;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getCertifyNum() {
        return certifyNum;
    }

    public void setCertifyNum(String certifyNum) {
        this.certifyNum = certifyNum;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns an empty string in place of a null or empty appName, so tab titles and
     * getAppNameAndUserName never get null; getAppName2 gives the raw field.
     */
    public String getAppName() {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        return "";
    }
    public String getAppName2() {
        return appName;
    }

    /**
     * For example, appName "X" and name "y" give "X : y"; a null name is concatenated as the text
     * "null".
     */
    public String getAppNameAndUserName() {
        String aName = getAppName();
        return aName + " : " + name;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(long sdkUserId) {
        this.sdkUserId = sdkUserId;
    }


    /**
     * Returns null, not an empty list, for null or empty input; otherwise a new list in input
     * order, which is empty when every entry is linked. Example: three accounts with one linked
     * yield the other two.
     */
    public static List<SdkAccountInfo> getUnLinkSdkAccountInfo(List<SdkAccountInfo> sdkUserInfo) {
        if (sdkUserInfo == null || sdkUserInfo.size() == 0) return null;

        List<SdkAccountInfo> unLinkAccount = new ArrayList<>();

        for (SdkAccountInfo info : sdkUserInfo) {
            if (!info.isLinked()) {
                unLinkAccount.add(info);
            }
        }
        return unLinkAccount;
    }

    /**
     * 返回每个appId对应的第一个用户；
     * 服务端的数据中会存在重复，通过appId判断
     */
    public static List<SdkAccountInfo> getLinkSdkAccountInfo(List<SdkAccountInfo> sdkUserInfo) {
        // Same null rule as the unlinked filter, but the linked flag is not looked at; the first
        // account seen for each appId wins. Example: appIds [a, b, a] give the first a and b, in
        // that order; a null appId is kept once like any other value.
        if (sdkUserInfo == null || sdkUserInfo.size() == 0) return null;

        List<SdkAccountInfo> linkAccount = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        for (SdkAccountInfo info : sdkUserInfo) {
            if (!ids.contains(info.getAppId())) {
                ids.add(info.getAppId());
                linkAccount.add(info);
            }
        }
        return linkAccount;
    }


    /**
     * 从json中获取数据列表
     */
    public static List<SdkAccountInfo> jsonToList(JSONObject json) {
        // json must be non-null; a missing, non-array or empty "data" gives null, so callers have
        // to handle null.
        JSONArray jsonArray = json.optJSONArray("data");
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        // Gson maps each array element onto the fields by name; any Date value would go through
        // DateJsonDeserializer.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer())
                .create();
        Type type = new TypeToken<List<SdkAccountInfo>>() {
        }.getType();

        List<SdkAccountInfo> result = gson.fromJson(jsonArray.toString(), type);
        return result;
    }
}
