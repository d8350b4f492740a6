/*
 * Holds a response carrying a total page count and a list of seal placements, each with owner,
 * image, position offsets, type and signing date. handleAccountMainResponse turns a JSONObject
 * into its string form, then maps it with Gson by field name.
 */
package com.dorrivik.yunhetong.sign.activity;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class ContractSignResult {

    public int totalPages;
    public List<ContractSignModel> signList;

    /**
     * Any parsing exception is printed and null is returned, so callers must handle a null result.
     */
    public static ContractSignResult handleAccountMainResponse(JSONObject responseObj) {
        try {
            String resultStr = responseObj.toString();
            Gson gson = new Gson();
            return gson.fromJson(resultStr, ContractSignResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public class ContractSignModel {
        public long id;// 印章id
        public long userId;// 用户id
        public int userType;// 用户类型
        public String userName;
        public String signStr;// 印章图片
        public double top;// 印章距离图片顶部的高度
        public double left;// 印章距离图片左部的宽度
        public int sealType;// 印章类型
        public String signDate; //签署日期
    }
}
