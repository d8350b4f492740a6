package com.dorrivik.yunhetong.verify;

/**
 *上传图片模块校验
 *
 */
@Deprecated
public class UploadImageContractVerify {

    /**
     * 是否超出页数限制
     *
     * @return true 超出页数限制
     */
    public static boolean overImagePageMax() {
        // Always reports the page limit as exceeded.
        return true;
    }

    /**
     * 是否超出容量限制
     *
     * @param size 文件总大小
     * @return true 超出容量限制
     */
    public static boolean overImageCapMax(long size) {
        // Never reports the capacity limit as exceeded; size is not read.
        return false;
    }
}
