/*
 * Builds and fills the String-to-Object parameter maps that HttpClientProxy's post methods accept.
 * Entries with empty values or null inputs are skipped, and lists or arrays are spread into
 * indexed keys.
 */
package com.dorrivik.yunhetong.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 多参数Map 工具
 */
public class MParamUtil {

    /**
     * Returns null when either array is null, their lengths differ, or both are empty. Keys pair
     * with values by position, and a repeated key keeps its last value: {"a","a"} with {1,2} gives
     * a=2.
     */
    public static Map<String, Object> getParams(String[] key, Object[] val) {
        if (key == null || val == null)
            return null;
        if (key.length != val.length || key.length == 0)
            return null;
        Map<String, Object> res = new ArrayMap<String, Object>();
        for (int i = 0, length = key.length; i < length; i++) {
            res.put(key[i], val[i]);
        }
        return res;
    }



    public static void put(Map<String, Object> MyParams, String key, String val) {
        if(!TextUtils.isEmpty(val))
            MyParams.put(key, val);
    }

    /**
     * When val is empty, def is stored even if def itself is null or empty, so the key is always
     * present afterwards.
     */
    public static void put(Map<String, Object> MyParams, String key, String val,String def) {
        if(!TextUtils.isEmpty(val)){
            MyParams.put(key, val);
        }else {
            MyParams.put(key, def);
        }
    }




    /**
     * Elements go under indexed keys such as key "ids" with [5, 7] giving ids[0]=5 and ids[1]=7.
     * Existing keys are overwritten, but a shorter list leaves any higher indices from an earlier
     * call in the map.
     */
    public static void setList(Map<String, Object> json, List<?> rangeR,String key) {
        if (rangeR == null || json == null|| TextUtils.isEmpty(key))
            return;
        for (int i = 0, length = rangeR.size(); i < length; i++) {
            json.put(key+"[" + i + "]",  rangeR.get(i));
        }
    }

    public static void setList(Map<String, Object> json,  String[] rangeR,String key) {
        if (rangeR == null || json == null || TextUtils.isEmpty(key))
            return;
        for (int i = 0, length = rangeR.length; i < length; i++) {
            json.put(key+"[" + i + "]", rangeR[i]);
        }
    }




    public static void setList(Map<String, Object> json, long[] rangeR,String key) {
        if (rangeR == null || json == null|| TextUtils.isEmpty(key))
            return;
        for (int i = 0, length = rangeR.length; i < length; i++) {
            // Each primitive is boxed to Long here, and to Integer in the int overload, before it
            // is stored.
            json.put(key+"[" + i + "]",  rangeR[i]);
        }
    }


    public static void setList(Map<String, Object> json, int[] rangeR,String key) {
        if (rangeR == null || json == null|| TextUtils.isEmpty(key))
            return;
        for (int i = 0, length = rangeR.length; i < length; i++) {
            json.put(key+"[" + i + "]",  rangeR[i]);
        }
    }

}
