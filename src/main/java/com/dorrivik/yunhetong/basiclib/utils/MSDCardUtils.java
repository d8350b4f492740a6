/*
 * Reports whether external storage is mounted, by comparing its state with MEDIA_MOUNTED, and
 * returns the absolute path of its root directory.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.os.Environment;

/**
 * SD 卡
 */
public class MSDCardUtils {

    /**
     * SD 卡是否已挂载
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD 卡根目录, 不以分隔符结尾
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
