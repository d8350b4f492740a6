/*
 * Describes a product the user can currently use. getHttpPayServerInfo sends a GET request to the
 * usable-product list URL and hands the JSONObject response to the caller's callback, tagged with
 * requestCode. jsonToList then takes the data array out of that response through MResultUtil and
 * maps each element to an instance, using the shared Date deserializer for gmtEffect and
 * gmtExpire. Display code reads the results through the getters.
 */
package com.dorrivik.yunhetong.bean.order;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayServerInfo {

    public int id;
    public int userId;
    public int type;
    public int status;
    public String descrip;
    public Date gmtEffect;
    public Date gmtExpire;
    public String prodCode;
    public String prodName;
    public int ext1Int;

    public String getDescrip() {
        return descrip;
    }

    /**
     * Prefixes the expiry date, formatted by MTimeUtil.getYMD, with a fixed label.
     */
    public String getExpire() {
        return "有效期至" + MTimeUtil.getYMD(gmtExpire);
    }

    public String getProdName() {
        return prodName;
    }

    /**
     * Returns null when the response carries no data array; otherwise it returns one instance per
     * array element.
     */
    public static List<PayServerInfo> jsonToList(JSONObject obj) {
        JSONArray data = MResultUtil.getArrayObjDATA(obj);
        if (data == null)
            return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        Type type = new TypeToken<List<PayServerInfo>>() {
        }.getType();
        List<PayServerInfo> result = gson.fromJson(data.toString(), type);
        return result;
    }

    /**
     * Resolves the URL from a string resource through LxUrlUtil with the activity as context, so
     * the request needs a live Activity.
     */
    public static void getHttpPayServerInfo(Activity ac, HttpCallBackInterface<JSONObject> callback, int requestCode) {
        String url = LxUrlUtil.getUrl(ac, R.string.url_user_userProduct_usableList);
        HttpClientProxy.getInstance().get(ac, url, callback, requestCode);
    }
}
