package com.dorrivik.yunhetong.basiclib.miu;

/**
 * 一组图片上传的结果, 在主线程回调
 */
public interface MIUListener {

    /**
     * 全部结束且有失败, info 为第一个失败的
     */
    void onErrorComplete(MIUInfo info);

    /**
     * 全部成功, info 为最后结束的一个
     */
    void onSuccessComplete(MIUInfo info);

    /**
     * 一张结束(成功或失败)
     */
    void onOneTaskComplete(MIUInfo info);
}
