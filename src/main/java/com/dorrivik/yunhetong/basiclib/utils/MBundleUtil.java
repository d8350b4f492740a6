/*
 * Reads and writes Serializable and int values in an Android Bundle, doing nothing or returning a
 * default when the bundle or key is missing. The class-based overloads key by simple class name:
 * putSerializable(Bundle, Serializable) uses the object's runtime class, so
 * getSerializable(Bundle, Class) finds it only when given a class with the same simple name.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Bundle 相关
 *
 */

public class MBundleUtil {


    public static <T> T getSerializable(Bundle outState,Class<T> tClass){
        return getSerializable(outState,tClass.getSimpleName());
    }


    /**
     * 获取一个可序列化的对象
     */
    public static <T> T getSerializable(Bundle outState,String key){
        T result = null;
        if (outState != null && outState.containsKey(key)) {
            Serializable temp = outState.getSerializable(key);
            if(temp!=null){
                // The cast is unchecked, so a stored value of another type fails only where the
                // caller uses it as T.
                result = (T)temp;
            }
        }

        return result;

    }

    /**
     * 保存和类名相同的key
     */
    public static void putSerializable(Bundle outState, Serializable obj) {
        if (outState != null && obj != null) {
            putSerializable(outState,obj,obj.getClass().getSimpleName());
        }

    }


    public static void putSerializable(Bundle outState, Serializable obj,String key) {
        if (outState != null && obj != null) {
            outState.putSerializable(key, obj);
        }

    }

    /**
     * 取整数
     */
    public static int getInt(Bundle outState,String key,int def){
        // A null bundle, an empty key or an absent key all return def.
        if (outState != null && !TextUtils.isEmpty(key) &&  outState.containsKey(key)) {
            return outState.getInt(key,def);
        }
        return def;
    }

    public static void putInt(Bundle outState,int val,String key){
        // With a null bundle or an empty key nothing is stored; note that the value comes before
        // the key here.
        if (outState != null && !TextUtils.isEmpty(key)) {
             outState.putInt(key,val);
        }
    }




}
