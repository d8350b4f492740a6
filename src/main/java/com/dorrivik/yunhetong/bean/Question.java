package com.dorrivik.yunhetong.bean;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question {
    public static final String TAG = "Question";
    public int id;
    public String content;

    public Question(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public static List<Question> jsonToList(JSONArray objarray) {
        if (objarray == null) return null;

        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        Type listum = new TypeToken<List<Question>>() {
        }.getType();
        List<Question> list = gson.fromJson(objarray.toString(), listum);
        return list;

    }


    /**
     * 所有问题
     *
     * @param callback
     * @param requestCode
     * @param activity
     */
    public static void getAllQuestion(HttpCallBackInterface<JSONObject> callback, int requestCode,
                                      Activity activity) {
        String url = LxUrlUtil.getUrl(activity, R.string.url_user_getquestion);
        HttpClientProxy.getInstance().get(activity, url, callback, requestCode);
    }


    /**
     * 设置安全问题
     *
     */

    public static void setSecurityQuestion(HttpCallBackInterface<JSONObject> callBack, int requestCode, Activity activity,
                                           int qid1, int qid2, int qid3, String answer1, String answer2, String answer3) {

        String url = LxUrlUtil.getUrl(activity, R.string.url_user_addPwdProtect);
        Map<String, Object> params = new ArrayMap<>();
        params.put("qid1", qid1);
        params.put("qid2", qid2);
        params.put("qid3", qid3);
        params.put("answer1", answer1);
        params.put("answer2", answer2);
        params.put("answer3", answer3);
        Lx.d(TAG, "a2 length " + answer2.length());
        HttpClientProxy.getInstance().post(activity, url, callBack, requestCode, params);
    }

    /**
     * 重设安全问题
     *
     */

    public static void reSetSecurityQuestion(HttpCallBackInterface<JSONObject> callBack, int requestCode, Activity activity, int qid1, int qid2, int qid3, String answer1, String answer2, String answer3) {

        String url = LxUrlUtil.getUrl(activity, R.string.url_user_editPwdProtect);
        Map<String, Object> params = new ArrayMap<>();
        params.put("qid1", qid1);
        params.put("qid2", qid2);
        params.put("qid3", qid3);
        params.put("answer1", answer1);
        params.put("answer2", answer2);
        params.put("answer3", answer3);
        HttpClientProxy.getInstance().post(activity, url, callBack, requestCode, params);

    }

    public static void getUserQuestions(HttpCallBackInterface<JSONObject> callback, int requestCode,
                                        Activity activity, String loginEmail) {
        if (TextUtils.isEmpty(loginEmail)) return;
        String url = LxUrlUtil.getUrl(activity, R.string.url_user_getUserQuestion, loginEmail);
        HttpClientProxy.getInstance().get(activity, url, callback, requestCode);
    }


    public static void verifyPwdProtect(HttpCallBackInterface<JSONObject> callBack, int requestCode,
                                        Activity activity, int uid, String answer1, String answer2, String answer3) {
        String url = LxUrlUtil.getUrl(activity, R.string.url_user_verifyPwdProtect);
        Map<String, Object> params = new ArrayMap<>();

        params.put("uid", uid);
        params.put("answer1", answer1);
        params.put("answer2", answer2);
        params.put("answer3", answer3);
        HttpClientProxy.getInstance().post(activity, url, callBack, requestCode, params);

    }
}
