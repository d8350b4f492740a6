package com.dorrivik.yunhetong.MutiImageContract;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片合同上传前的检查
 */
public class ImageValide {

    /**
     * 文件存在、非空，并且能被解码为图片时返回 true。
     */
    public static boolean valideFile(File file) {
        if (file == null || !file.exists() || file.length() == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
