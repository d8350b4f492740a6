/*
 * The work the upload fragment hands to its presenter: keeping selection state, editing and
 * counting paths, handling picker and camera results, launching the camera, checking the limit and
 * uploading.
 */
package com.dorrivik.yunhetong.MutiImageContract.presenter;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public interface IMultiImageUploadPresenter {
    void onSaveInstanceState(Bundle outState);
    void restore(Bundle savedInstanceState);
    List<String> getSelectedPaths();
    List<String> removeSelectedPath(String path);
    int getChoosedPicCounts();
    boolean upload();
    void onActivityResult(int requestCode,int resultCode,Intent data);
    //显示相机启动
    void showCameraAction();
    boolean checkImageOverLimit();

}
