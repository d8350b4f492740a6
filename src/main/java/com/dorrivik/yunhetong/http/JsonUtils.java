package com.dorrivik.yunhetong.http;

import android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旧页面读取服务器 json 的工具, 返回格式同 MResultUtil: {"code":200, "msg":"...", "data":...}.
 * 列表接口另有 "rows" 和 "total".
 */
public class JsonUtils {

    public static final String ROWS = "rows";

    /**
     * 成功返回 true; 失败时 toast 服务器的 msg
     */
    public static boolean isSuccess(JSONObject json) {
        return MResultUtil.isSuccess(json);
    }

    public static boolean isSuccess(JSONObject json, boolean showToast) {
        return MResultUtil.isSuccess(json, showToast);
    }

    /** 同 isSuccess */
    public static boolean isOk(JSONObject json) {
        return MResultUtil.isSuccess(json);
    }

    /** 同 isSuccess */
    public static boolean isOk(JSONObject json, boolean showToast) {
        return MResultUtil.isSuccess(json, showToast);
    }

    public static String getMessage(JSONObject json) {
        return MResultUtil.getMSG(json);
    }

    /**
     * msg 为空时返回 def
     */
    public static String getMessage(JSONObject json, String def) {
        return MResultUtil.getMSG(json, def);
    }

    /**
     * data 的值, 没有时为 null
     */
    public static Object getResult(JSONObject json) {
        return MResultUtil.getDATA(json);
    }

    /** data 对象 */
    public static JSONObject getData(JSONObject json) {
        return MResultUtil.getObjDATA(json);
    }

    /** 同 getData */
    public static JSONObject getDataObject(JSONObject json) {
        return MResultUtil.getObjDATA(json);
    }

    /** data 数组 */
    public static JSONArray getDataArray(JSONObject json) {
        return MResultUtil.getArrayObjDATA(json);
    }

    /** 同 getDataArray */
    public static JSONArray getArray(JSONObject json) {
        return MResultUtil.getArrayObjDATA(json);
    }

    /** 列表接口的 rows 数组 */
    public static JSONArray extractList(JSONObject json) {
        return getJSONArray(json, ROWS);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    /**
     * key 的数组, json 为 null 或没有时返回 null
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * key 的对象, json 为 null 或没有时返回 null
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject optObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject getValue(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    /**
     * key 的值, 没有或为 json null 时返回 null
     */
    public static Object opt(JSONObject json, String key) {
        return MResultUtil.getDATA(json, key);
    }

    /**
     * 返回到达时 fragment 已不在页面上
     */
    public static boolean isFragmentGone(Fragment fragment) {
        return MResultUtil.isAcOverdue(fragment);
    }
}
