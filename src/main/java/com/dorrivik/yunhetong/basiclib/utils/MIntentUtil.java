package com.dorrivik.yunhetong.basiclib.utils;

import android.content.Intent;

import java.io.Serializable;

/**
 * Intent 相关
 */
public class MIntentUtil {

    /**
     * intent 为 null 或没有 key 时返回 null
     */
    public static Serializable getSerializable(Intent intent, String key) {
        if (intent == null || !intent.hasExtra(key)) {
            return null;
        }
        return intent.getSerializableExtra(key);
    }
}
