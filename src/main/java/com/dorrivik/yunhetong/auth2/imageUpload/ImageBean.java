/*
 * Carries an uploaded image back through an Intent: putTo stores it as a Serializable extra under
 * INTENT_KEY and getImageBean reads it back.
 */
package com.dorrivik.yunhetong.auth2.imageUpload;

import android.content.Intent;

import java.io.Serializable;

/**
 * SingleCardUploadActivity 上传成功后返回的证件照：path 本地文件，url/name 服务器返回的地址和文件名。
 */
public class ImageBean implements Serializable {

    public static final String INTENT_KEY = "ImageBean";

    public String path;
    public String url;
    public String name;

    public ImageBean(String path, String url, String name) {
        this.path = path;
        this.url = url;
        this.name = name;
    }

    /**
     * Returns the same Intent so it can be passed straight to setResult.
     */
    public Intent putTo(Intent data) {
        return data.putExtra(INTENT_KEY, this);
    }

    /**
     * 从 SingleCardUploadActivity 的结果中读取；没有时返回 null。
     */
    public static ImageBean getImageBean(Intent data) {
        if (data == null) return null;
        // Also yields null when no extra is stored under INTENT_KEY.
        return (ImageBean) data.getSerializableExtra(INTENT_KEY);
    }
}
