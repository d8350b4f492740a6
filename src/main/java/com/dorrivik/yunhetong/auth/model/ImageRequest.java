/*
 * Mutable pair of a file name and the request code that identifies the returning image result.
 */
package com.dorrivik.yunhetong.auth.model;

/**
 * 选取证件照片的请求: 保存的文件名和返回时的请求码.
 */
public class ImageRequest {
    public String fileName;
    public int requestCode;

    public ImageRequest(String fileName, int requestCode) {
        this.fileName = fileName;
        this.requestCode = requestCode;
    }
}
