/*
 * Exception for a failed request, with a message built from the status code and URL: 404 for url u
 * gives "http error 404 url u".
 */
package com.dorrivik.yunhetong.basiclib.exception;

/**
 * 请求失败时上报的异常, 带请求地址和 http 状态码
 */
public class MException extends Exception {

    public MException(String url, int httpcode) {
        super("http error " + httpcode + " url " + url);
    }

    public static MException getMException(String url, int httpcode) {
        return new MException(url, httpcode);
    }
}
