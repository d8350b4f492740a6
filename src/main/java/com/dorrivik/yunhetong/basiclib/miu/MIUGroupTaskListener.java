/*
 * MIUTaskGroup implements this and counts oneTaskEnd calls to detect when its group is finished.
 */
package com.dorrivik.yunhetong.basiclib.miu;

/**
 * 单张上传任务通知所属的组, 在上传线程回调
 */
public interface MIUGroupTaskListener {

    void oneTaskStar(MIUInfo info);

    void oneTaskEnd(MIUInfo info);
}
