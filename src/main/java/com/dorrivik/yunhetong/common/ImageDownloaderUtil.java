/*
 * Builds URI strings by prefixing a path with a scheme. The only scheme is FILE, and
 * getAssetsSource turns an assets-relative path into a file URI under /android_asset/.
 */
package com.dorrivik.yunhetong.common;

/**
 * 图片地址的来源（scheme），得到的地址可直接交给 Glide 加载
 */
public class ImageDownloaderUtil {

    public enum Scheme {
        FILE("file");

        private final String uriPrefix;

        Scheme(String scheme) {
            uriPrefix = scheme + "://";
        }

        /**
         * 给路径加上本 scheme 的前缀，如 FILE.wrap("/sdcard/a.jpg") 为 "file:///sdcard/a.jpg"
         */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        /**
         * assets 下的文件，如 "jpg/idcard_a.jpg"
         */
        public static String getAssetsSource(String assetsPath) {
            return FILE.wrap("/android_asset/" + assetsPath);
        }
    }
}
