/*
 * Wraps SharedPreferences: each call opens the named file, share_data by default, in private mode
 * through the Application held by MAppManager; getLong instead takes a Context. put picks the
 * typed setter from the value's runtime class and saves with apply. ObjToStr and StrToObj turn a
 * Serializable object into Base64 text and back, so objects can be stored as strings.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

/**
 * SharedPreferences 存取, 不传文件名时用默认文件
 */
public class MSPUtils {
    public static final String TAG = "MSPUtils";

    /**
     * 默认文件名
     */
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp(String fileName) {
        return getSp(MAppManager.getApplication(), fileName);
    }

    /**
     * 按值的类型保存 String, Integer, Boolean, Float, Long, 其他类型保存 toString()
     */
    public static void put(String key, Object object) {
        put(FILE_NAME, key, object);
    }

    public static void put(String fileName, String key, Object object) {
        SharedPreferences.Editor editor = getSp(fileName).edit();
        // A null value deletes the key, so later reads return the caller's default.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Set) {
            editor.putStringSet(key, (Set<String>) object);
        } else {
            // Values of any other type end up here: a Double 1.5 is stored as the string "1.5" and
            // must be read back with getString.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, so no
        // success result is returned.
        editor.apply();
    }

    public static String getString(String key, String def) {
        return getString(FILE_NAME, key, def);
    }

    public static String getString(String fileName, String key, String def) {
        return getSp(fileName).getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getSp(FILE_NAME).getBoolean(key, def);
    }

    /**
     * Unlike the other getters it takes a Context, so it does not rely on MAppManager holding the
     * Application.
     */
    public static long getLong(Context context, String key, long def) {
        return getSp(context, FILE_NAME).getLong(key, def);
    }

    public static void remove(String key) {
        getSp(FILE_NAME).edit().remove(key).apply();
    }

    /**
     * 可序列化对象转 Base64 字符串, 失败返回 null
     */
    public static String ObjToStr(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the ObjectOutputStream's buffered data into bos before its bytes are
            // read.
            oos.close();
            // Base64.DEFAULT inserts line breaks; StrToObj decodes with the same flag.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            // Failures such as a non-Serializable object are reported, and null is returned.
            Lx.reportException(TAG, "ObjToStr", e);
        }
        return null;
    }

    /**
     * ObjToStr 的逆操作, 失败返回 null
     */
    public static Object StrToObj(String str) {
        // Null or empty text gives null without any decoding.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object o = ois.readObject();
            ois.close();
            return o;
        } catch (Exception e) {
            // Invalid Base64 or bytes that do not form a serialized object end up here, and null
            // is returned.
            Lx.reportException(TAG, "StrToObj", e);
        }
        return null;
    }
}
