/*
 * Holds one order's full details, adding contact data, a lawyer flag and the user's requirement
 * list to OrderBase, parsed from a single JSON object.
 */
package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderDetail extends OrderBase {

    /**
     * Filled from the JSON key "isLawyer" and false when that key is absent.
     */
    boolean isLawyer;

    String cellNum;

    String email;

    /**
     * Gson builds each demands element as an OrderUserRequire; the list is null when the JSON has
     * no demands.
     */
    List<OrderUserRequire> demands;

    public String getEmail() {
        return email;
    }

    public String getCellNum() {
        return cellNum;
    }

    public boolean isLawyer() {
        return isLawyer;
    }

    public List<OrderUserRequire> getDemands() {
        return demands;
    }


    /**
     * JSon转为对象
     */
    public static OrderDetail jsonToObjt(JSONObject object) {
        if (object == null)
            return null;
        try {
            Gson gParter = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
            Type listum = new TypeToken<OrderDetail>() {
            }.getType();
            OrderDetail info = gParter.fromJson(object.toString(), listum);
            return info;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

}
