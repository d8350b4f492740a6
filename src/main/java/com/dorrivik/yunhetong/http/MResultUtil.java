/*
 * Reads the server's JSON envelope and checks for responses that arrive too late. isSuccess is the
 * usual gate: it checks the code through isCode200 and, unless told not to, shows msg as a toast
 * on failure. The getters pull out msg or data and return null for a null json. isAcOverdue tells
 * callers that a fragment can no longer show a result. JsonUtils delegates to these methods.
 */
package com.dorrivik.yunhetong.http;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器返回的 json: {"code":200, "msg":"...", "data":...}. code 为 200 表示成功.
 */
public class MResultUtil {

    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String DATA = "data";

    public static final int CODE_SUCCESS = 200;

    /**
     * 成功返回 true; 失败时 toast 服务器的 msg
     */
    public static boolean isSuccess(JSONObject json) {
        return isSuccess(json, true);
    }

    /**
     * @param showToast 失败时是否 toast 服务器的 msg
     */
    public static boolean isSuccess(JSONObject json, boolean showToast) {
        // A null json or a missing code fails here, and because there is then no msg, no toast
        // appears.
        if (isCode200(json)) {
            return true;
        }
        if (showToast) {
            String msg = getMSG(json);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg);
            }
        }
        return false;
    }

    /**
     * code 是否为 200, 不提示
     */
    public static boolean isCode200(JSONObject json) {
        // The -1 default makes a missing code fail; for example, {"code":500} returns false.
        return json != null && json.optInt(CODE, -1) == CODE_SUCCESS;
    }

    public static String getMSG(JSONObject json) {
        if (json == null) {
            return null;
        }
        return json.optString(MSG, null);
    }

    /**
     * msg 为空时返回 def
     */
    public static String getMSG(JSONObject json, String def) {
        String msg = getMSG(json);
        // An empty or missing msg returns def; for example, {"code":500} with def "error" gives
        // "error".
        return TextUtils.isEmpty(msg) ? def : msg;
    }

    public static Object getDATA(JSONObject json) {
        return getDATA(json, DATA);
    }

    /**
     * 取 key 的值, 没有或为 json null 时返回 null
     */
    public static Object getDATA(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        Object o = json.opt(key);
        // JSON null becomes Java null so callers need only one null check; for example,
        // {"data":null} returns null rather than JSONObject.NULL.
        return o == JSONObject.NULL ? null : o;
    }

    public static JSONObject getObjDATA(JSONObject json) {
        return getObjDATA(json, DATA);
    }

    public static JSONObject getObjDATA(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        // optJSONObject returns null when the value is missing or is not an object.
        return json.optJSONObject(key);
    }

    public static JSONArray getArrayObjDATA(JSONObject json) {
        return getArrayObjDATA(json, DATA);
    }

    public static JSONArray getArrayObjDATA(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    /**
     * 返回到达时页面已经不在 (fragment 已移除或 activity 正在结束)
     */
    public static boolean isAcOverdue(Fragment fragment) {
        // The order of the checks matters: getActivity() is tested for null before isFinishing()
        // is called on it.
        return fragment == null || !fragment.isAdded() || fragment.getActivity() == null
                || fragment.getActivity().isFinishing();
    }
}
