package com.dorrivik.yunhetong.type;

/**
 * 图片来源, type 1 拍照, 2 从相册选择.
 */
public enum ImageSource {
    CAMERA(1),
    ALBUM(2);

    public int type;

    ImageSource(int type) {
        this.type = type;
    }
}
