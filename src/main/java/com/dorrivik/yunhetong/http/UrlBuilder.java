/*
 * Builds request URLs from url_* string resources by delegating to LxUrlUtil, starting from either
 * a Context or a Fragment. The two build methods choose between LxUrlUtil's plain and formatting
 * overloads. Every other lookup method forwards to one of them, and the parameter methods forward
 * to LxUrlUtil.setParam.
 */
package com.dorrivik.yunhetong.http;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.debug.DebugSetting;

/**
 * 旧页面的 url 拼接: LxUrlUtil 的服务器地址 + url_* 字符串资源 (按 args 格式化).
 * getUrl, buildUrl, formatUrl, format, get 与 build 相同; 参数拼接见 LxUrlUtil.setParam.
 */
public class UrlBuilder {

    public static String build(Context context, int id, Object... args) {
        // Null or empty args select the plain overload. For example, build(ctx, id) calls
        // getUrl(ctx, id), while build(ctx, id, 42) formats the resource with 42.
        if (args == null || args.length == 0) {
            return LxUrlUtil.getUrl(context, id);
        }
        return LxUrlUtil.getUrl(context, id, args);
    }

    public static String build(Fragment fragment, int id, Object... args) {
        // Makes the same choice as the Context version, but resolves through the fragment.
        if (args == null || args.length == 0) {
            return LxUrlUtil.getUrl(fragment, id);
        }
        return LxUrlUtil.getUrl(fragment, id, args);
    }

    public static String getUrl(Context context, int id, Object... args) {
        return build(context, id, args);
    }

    public static String getUrl(Fragment fragment, int id, Object... args) {
        return build(fragment, id, args);
    }

    public static String buildUrl(Context context, int id, Object... args) {
        return build(context, id, args);
    }

    public static String formatUrl(Context context, int id, Object... args) {
        return build(context, id, args);
    }

    public static String format(Context context, int id, Object... args) {
        return build(context, id, args);
    }

    public static String get(Context context, int id, Object... args) {
        return build(context, id, args);
    }

    public static String buildFor(Fragment fragment, int id, Object... args) {
        return build(fragment, id, args);
    }

    public static String buildFragmentUrl(Fragment fragment, int id, Object... args) {
        return build(fragment, id, args);
    }

    public static String getFragmentUrl(Fragment fragment, int id, Object... args) {
        return build(fragment, id, args);
    }

    /**
     * 空值不拼接
     */
    public static String addParam(String url, String key, String value) {
        return LxUrlUtil.setParam(url, key, value);
    }

    /**
     * -1 不拼接
     */
    public static String addParam(String url, String key, int value) {
        return LxUrlUtil.setParam(url, key, value);
    }

    /**
     * Same as addParam with a String value.
     */
    public static String appendParam(String url, String key, String value) {
        return LxUrlUtil.setParam(url, key, value);
    }

    /**
     * Same as addParam with an int value.
     */
    public static String appendParam(String url, String key, int value) {
        return LxUrlUtil.setParam(url, key, value);
    }

    /**
     * Uses the long overload of setParam.
     */
    public static String appendLongParam(String url, String key, long value) {
        return LxUrlUtil.setParam(url, key, value);
    }

    /**
     * 测试版本 (debug 开关打开)
     */
    public static boolean isTestVersion() {
        // Reads DebugSetting.debug() on every call, so the result follows the current debug
        // switch.
        return DebugSetting.debug();
    }
}
