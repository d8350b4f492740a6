/*
 * Signatures that another user has authorised for the current one, with UmSign's fields.
 * jsonToAuthList parses a JSON array into them with Gson, using DateJsonDeserializer for Date
 * fields.
 */
package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 授权给当前用户使用的签章 (他人的签章), 字段同 UmSign.
 */
public class AuthUmSign extends UmSign {
    private static final long serialVersionUID = -6642128190317040712L;

    /**
     * objarray 为 null 时返回 null
     */
    public static List<AuthUmSign> jsonToAuthList(JSONArray objarray) {
        if (objarray == null) {
            return null;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AuthUmSign elements rather than maps.
        return gson.fromJson(objarray.toString(), new TypeToken<List<AuthUmSign>>() {
        }.getType());
    }
}
