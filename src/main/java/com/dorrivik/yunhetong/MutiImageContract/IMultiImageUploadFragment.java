package com.dorrivik.yunhetong.MutiImageContract;

import android.app.Activity;
import android.content.Intent;

import com.dorrivik.yunhetong.basiclib.miu.MIUInfo;

import java.io.File;
import java.util.List;

/**
 * 图片合同上传页（MultiImageUploadFragment）给 MultiImageUploadPresenter 的接口
 */
public interface IMultiImageUploadFragment {

    Activity getMyActivity();

    /**
     * 列表中待上传的图片路径
     */
    List<String> getFilesInAdatper();

    void setAdapterSelectedPath(List<String> selectedPath);

    /**
     * 拍照得到的图片
     */
    void dispaterResult(File tempFile);

    void showDialog();

    void dismissDialog();

    /**
     * 全部上传成功后，用上传结果去创建合同
     */
    void gotoMultiImageCreateNewContractFragment(List<MIUInfo> InfoList);

    void gotoCamera(Intent cameraIntent);

    void updateTaskProcess(String info);
}
