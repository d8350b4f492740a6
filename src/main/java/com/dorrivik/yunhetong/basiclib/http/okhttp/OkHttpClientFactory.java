/*
 * Builds one OkHttpClient lazily and shares it across the app, with 20-second connect, read and
 * write timeouts and HeaderInterceptor on every request. bootInit only forces that creation early.
 * getCommonRequestBuilder returns a Request.Builder with just the URL set.
 */
package com.dorrivik.yunhetong.basiclib.http.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全局共用的 OkHttpClient. HeaderInterceptor 给每个请求加上 token, MAC 和 User-Agent.
 */
public class OkHttpClientFactory {

    private static final long TIMEOUT_SECONDS = 20;

    /**
     * volatile, so the double-checked locking below publishes a fully built client to other
     * threads.
     */
    private static volatile OkHttpClient singleInstance;

    /**
     * 在 Application 启动时调用
     */
    public static void bootInit() {
        getSingleInstance();
    }

    public static OkHttpClient getSingleInstance() {
        // The outer check skips the lock once the client exists; the inner check stops two threads
        // that both saw null from building two clients.
        if (singleInstance == null) {
            synchronized (OkHttpClientFactory.class) {
                if (singleInstance == null) {
                    singleInstance = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor())
                            .build();
                }
            }
        }
        return singleInstance;
    }

    /**
     * 通用请求, 调用方再加 post(body) 等
     */
    public static Request.Builder getCommonRequestBuilder(String url) {
        return new Request.Builder().url(url);
    }
}
