package com.dorrivik.yunhetong.auth2.imageUpload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片前的裁剪与压缩
 */
public class ImageUploadUtil {

    public static final String TAG = "ImageUploadUtil";

    /**
     * 压缩后长边不超过这个像素数
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把 source 裁剪为 width x height，结果写到缓存目录，由 requestCode 回到 activity 的 onActivityResult。
     */
    public static void beginCrop(Activity activity, Uri source, int width, int height, int requestCode) {
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination)
                .withAspectRatio(width, height)
                .withMaxResultSize(width, height)
                .start(activity, requestCode);
    }

    /**
     * 按比例缩小并以 JPEG 重新压缩，写到应用缓存目录下的 “原名_c.jpg”；失败时返回 null。
     */
    public static File getCompressImgFile(File source) {
        if (source == null || !source.exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            Lx.e(TAG, "decode failed " + source);
            return null;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        File target = new File(MAppManager.getApplication().getCacheDir(), name + "_c.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return target;
        } catch (IOException e) {
            Lx.e(TAG, "compress failed " + e.getMessage());
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
