/*
 * A user's signature record as parsed by Gson from server JSON. Default state is a string status,
 * set by markDefault/markUnDefault and read by isDefalult. Equality and hash use only id, so a
 * list can find or remove a signature whose other fields changed.
 */
package com.dorrivik.yunhetong.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 用户的签名 (签章). sign 为 Base64 (无换行) 的签名图片, status "0" 为默认签名, "1" 为其他.
 */
public class UmSign implements Serializable {
    private static final long serialVersionUID = 3125404744591651622L;

    /**
     * Status is compared with equals, so any other value, including null, counts as not default.
     */
    public static final String STATUS_DEFAULT = "0";
    public static final String STATUS_NORMAL = "1";
    /** 企业签章的 signType, 与 UserType.Company 相同 */
    public static final int SIGN_TYPE_COMPANY = 2;

    /**
     * The only field used by equals and hashCode.
     */
    private long id;
    private long userId;
    private String sign;
    private String status;
    private int signType;
    /** 已用于签署合同的签名不能删除 */
    private boolean used;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isDefalult() {
        // The constant is on the left, so a null status gives false instead of throwing.
        return STATUS_DEFAULT.equals(status);
    }

    public void markDefault() {
        status = STATUS_DEFAULT;
    }

    public void markUnDefault() {
        status = STATUS_NORMAL;
    }

    public boolean isUsed() {
        return used;
    }

    /**
     * 企业签章不能删除
     */
    public boolean isCompanySign() {
        // Compares the numeric signType only; the status does not affect it.
        return signType == SIGN_TYPE_COMPANY;
    }

    /**
     * 同一个 id 为同一个签名
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof accepts subclasses, so an AuthUmSign equals a UmSign with the same id.
        if (!(o instanceof UmSign)) return false;
        return id == ((UmSign) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does; for example, id 5
        // gives 5.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * objarray 为 null 时返回 null
     */
    public static List<UmSign> jsonToList(JSONArray objarray) {
        if (objarray == null) {
            return null;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        return gson.fromJson(objarray.toString(), new TypeToken<List<UmSign>>() {
        }.getType());
    }
}
