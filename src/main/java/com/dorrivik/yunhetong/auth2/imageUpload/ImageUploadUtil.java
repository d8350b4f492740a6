/*
 * Prepares images for upload by cropping with UCrop or by shrinking and re-encoding as JPEG.
 * getCompressImgFile and the Uri form of compressToFile both read the bounds first, pick a
 * power-of-two sample size that brings the longer side to MAX_SIDE or less, then decode; the Uri
 * form hands its bitmap to the Bitmap form, which lowers JPEG quality in steps of 10 until the
 * bytes fit. Failures are logged under TAG and reported as null or false.
 */
package com.dorrivik.yunhetong.auth2.imageUpload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        // The timestamp in the name gives each crop its own cache file, so an earlier result is
        // not overwritten.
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
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; for an
        // unreadable file they stay -1, the loop below does not run, and the full decode then
        // returns null.
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sample = 1;
        // Integer division on the longer side, e.g. 4000x3000: 4000 > 1280, 2000 > 1280, 1000
        // fits, so sample is 4 and the bitmap comes out about 1000x750.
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
        // Only the last extension is dropped, e.g. photo.png becomes photo_c.jpg; a name whose
        // only dot is its first character, such as .img, is kept whole.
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
            // The bitmap is recycled on success and failure alike, after compress has finished
            // writing.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 把图片以 JPEG 写到 target：从 quality 起逐步降低质量，直到不超过 maxKb（KB），最低 10。
     */
    public static boolean compressToFile(Bitmap bitmap, File target, int maxKb, int quality) {
        if (bitmap == null || target == null) return false;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // maxKb is in KB, so 200 means 204800 bytes; starting at 80 the tries are 70, 60 and so on
        // down to 10, and whatever the last try produced is written even if still too large.
        while (bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // Only the final encoding reaches the file, so the target is not opened until the size
            // loop ends.
            bytes.writeTo(out);
            return true;
        } catch (IOException e) {
            Lx.e(TAG, "compress failed " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读出 uri 的图片（长边缩到不超过 MAX_SIDE），再按 {@link #compressToFile(Bitmap, File, int, int)} 写到 target。
     */
    public static boolean compressToFile(Uri uri, File target, int maxKb, int quality, Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                Lx.e(TAG, "decode failed " + uri);
                return false;
            }
            boolean done = compressToFile(bitmap, target, maxKb, quality);
            bitmap.recycle();
            return done;
        } catch (IOException e) {
            Lx.e(TAG, "compress failed " + e.getMessage());
            return false;
        }
    }
}
