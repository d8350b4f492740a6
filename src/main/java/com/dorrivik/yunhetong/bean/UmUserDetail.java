/*
 * Holds the user's avatar address and offers a static request that asks the server whether a login
 * email is registered.
 */
package com.dorrivik.yunhetong.bean;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户详细资料 (登录返回 data.userDetail), 随 User 序列化保存在本地.
 */
public class UmUserDetail implements Serializable {
    private static final long serialVersionUID = -5190286412934417253L;

    /** 头像地址 */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 按登录邮箱查询用户是否注册, 返回的 data 为 ContactByLoginEmail (isRegist, isContact, contactInfo)
     */
    public static void checkUserRegist(Activity ac, HttpCallBackInterface<JSONObject> callBack, int requestCode, String loginEmail) {
        // loginEmail is the only parameter sent.
        Map<String, Object> params = new ArrayMap<>();
        params.put("loginEmail", loginEmail);
        // The URL comes from the url_user_check_regist string resource through LxUrlUtil.
        String url = LxUrlUtil.getUrl(ac, R.string.url_user_check_regist);
        // Goes through the shared HttpClientProxy instance, passing along the caller's callBack
        // and requestCode.
        HttpClientProxy.getInstance().post(ac, url, callBack, requestCode, params);
    }
}
