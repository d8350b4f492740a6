/*
 * Parses a response's data object into a contract's id, user, title and attachment list using
 * Gson.
 */
package com.dorrivik.yunhetong.bean.contract;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 合同附件信息
 */
public class ContractAttachments implements Serializable {
    private static final String TAG = "ContractAttachments";

    public String contractId;
    public String userId;
    public String title;
    public List<ContractAttachment> fileList;

    public static ContractAttachments jsonToBean(JSONObject json) {
        // json itself must not be null, and a missing data object returns null.
        JSONObject data = json.optJSONObject("data");
        if (data == null)
            return null;
        ContractAttachments contractAttachments = null;
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
            Type type = new TypeToken<ContractAttachments>() {
            }.getType();
            contractAttachments = (ContractAttachments) gson.fromJson(data.toString(), type);
        } catch (Exception e) {
            Lx.e(TAG, "Exception");
        }
        return contractAttachments;
    }

}
