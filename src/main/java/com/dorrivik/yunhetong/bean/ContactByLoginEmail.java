package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

public class ContactByLoginEmail {

    public boolean isContact;
    public boolean isRegist;
    public UmUserContacts contactInfo;

    public static ContactByLoginEmail jsonToBean(JSONObject userJsonObj) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        Type listum = new TypeToken<ContactByLoginEmail>() {
        }.getType();
        ContactByLoginEmail userResult = gson.fromJson(userJsonObj.toString(), listum);
        return userResult;

    }
}
