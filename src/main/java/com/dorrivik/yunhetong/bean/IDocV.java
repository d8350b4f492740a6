package com.dorrivik.yunhetong.bean;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class IDocV {
    public static void uploadFile(Activity ac, int requestCode, HttpCallBackInterface<JSONObject> callBack, File file) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("file", file);
        params.put("token", "YOUR_IDOCV_TOKEN");
        params.put("mode", "private");
        params.put("name", file.getName());
        String phoneUrl = LxUrlUtil.getUrl(ac, R.string.url_IDocV_upload_file);
        HttpClientProxy.getInstance().postMultipart(ac, phoneUrl, callBack, requestCode, params);
    }
}
