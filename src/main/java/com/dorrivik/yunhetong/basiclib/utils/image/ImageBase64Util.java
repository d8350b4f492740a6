/*
 * Converts bitmaps to Base64 PNG text and back, optionally scaling the decoded image to a given
 * size.
 */
package com.dorrivik.yunhetong.basiclib.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片与 Base64 字符串互转
 */
public class ImageBase64Util {

    /**
     * PNG 编码(保留透明), Base64.DEFAULT
     */
    public static String BitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * @param flags  Base64 的 flags
     * @param width  目标宽(px), 宽或高小于等于 0 时保持原大小
     * @param height 目标高(px)
     * @return 解码失败返回 null
     */
    public static Bitmap Base64ToBitmap(String base64, int flags, int width, int height) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below and turned into null.
            byte[] bytes = Base64.decode(base64, flags);
            // decodeByteArray returns null when the bytes are not a decodable image, and that null
            // is returned unchanged.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Scaling needs both sizes to be positive. For example, width 200 with height 0 keeps
            // the original size.
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
