/*
 * Gathers what a checkout shows: the products, the user's coupons, the total price, the account
 * balance and the contract. jsonToObject parses the whole object in a single Gson pass, so the
 * nested ProductDetail and UserCoupon lists are filled field by field.
 */
package com.dorrivik.yunhetong.bean.order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrivik.yunhetong.bean.UserCoupon;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ProductOrder implements Serializable {
    public List<ProductDetail> prodList;
    public List<UserCoupon> couponList;
    public BigDecimal totalPrice;
    public BigDecimal balance;
    public String contractId;
    public String contractTitle;

    /**
     * Returns null for null input. The Date deserializer is registered for any Date fields inside
     * the nested types.
     */
    public static ProductOrder jsonToObject(JSONObject obj) {
        if (obj == null)
            return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        ProductOrder result = gson.fromJson(obj.toString(), ProductOrder.class);
        return result;
    }
}
