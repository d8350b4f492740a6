/*
 * Serializable value for one certification image, grouping the sample drawable id, local file
 * path, and server url and name.
 */
package com.dorrivik.yunhetong.auth2.imageUpload;

import java.io.Serializable;

/**
 * 认证页的一张证件照：resId 是示例图，path 是本地压缩后的文件，url/name 是上传后服务器返回的地址和文件名。
 */
public class AuthImageBean implements Serializable {

    public int resId;
    public String path;
    public String url;
    public String name;

    public AuthImageBean(int resId, String path, String url, String name) {
        this.resId = resId;
        this.path = path;
        this.url = url;
        this.name = name;
    }
}
