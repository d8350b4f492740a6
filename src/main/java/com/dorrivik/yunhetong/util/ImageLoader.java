/*
 * Sends each network image load through one Glide call. The shorter overloads default to caching
 * on and no fallback drawable. The full overload handles a null view, an empty URL, the cache
 * policy and the placeholder.
 */
package com.dorrivik.yunhetong.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 网络图片显示到 ImageView (Glide)
 */
public class ImageLoader {

    public static void loadImage(ImageView iv, String url) {
        loadImage(iv, url, true, null);
    }

    /**
     * @param cache 是否使用内存和磁盘缓存
     */
    public static void loadImage(ImageView iv, String url, boolean cache) {
        loadImage(iv, url, cache, null);
    }

    /**
     * @param def 加载中和失败时显示的图, 地址为空时直接显示它
     */
    public static void loadImage(ImageView iv, String url, boolean cache, Drawable def) {
        if (iv == null) {
            return;
        }
        // Empty or null URLs never reach Glide; without def the view keeps the image it already
        // had.
        if (TextUtils.isEmpty(url)) {
            if (def != null) {
                iv.setImageDrawable(def);
            }
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(iv.getContext()).load(url)
                .diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(!cache);
        if (def != null) {
            request = request.placeholder(def).error(def);
        }
        request.into(iv);
    }
}
