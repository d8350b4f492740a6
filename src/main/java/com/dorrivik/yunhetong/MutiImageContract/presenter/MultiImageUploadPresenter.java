/*
 * Holds the state and logic behind the image upload screen, and reaches the screen only through
 * IMultiImageUploadFragment. It keeps the selected paths and adds gallery or camera picks without
 * duplicates. It saves those paths and the pending camera file across recreation. upload checks
 * the adapter's files, shows the progress dialog and passes the files to an MIUTaskGroup. The
 * group reports back through MIUListener with progress for each file and a final success or error.
 */
package com.dorrivik.yunhetong.MutiImageContract.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dorrivik.yunhetong.MutiImageContract.IMultiImageUploadFragment;
import com.dorrivik.yunhetong.MutiImageContract.MultiImageUploadFragment;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.miu.MIUInfo;
import com.dorrivik.yunhetong.basiclib.miu.MIUListener;
import com.dorrivik.yunhetong.basiclib.miu.MIUTaskGroup;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.okhttp.NewCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * mSelectedPath and the path of mTmpFile survive recreation.
 */
public class MultiImageUploadPresenter implements IMultiImageUploadPresenter,MIUListener{
    public static  final String TAG="MultiImageUploadPresenter";
    public static final String MultiImageUploadSelectPath_KEY="MultiImageUploadSelectPath_KEY";
    private static final String MultiImageUploadTmpFile_KEY="MultiImageUploadTmpFile_KEY";
    public IMultiImageUploadFragment mIMultiImageUploadFragment;
    public MultiImageUploadPresenter(IMultiImageUploadFragment fg){
        this.mIMultiImageUploadFragment=fg;
    }
    /**
     * Null until the first pick or restore, so getSelectedPaths can return null.
     */
    public ArrayList<String> mSelectedPath;
    /**
     * Output file of the latest camera launch, kept so the photo can be found when the result
     * comes back.
     */
    private File mTmpFile;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each value is written only when it is set, so restore leaves the matching field
        // untouched when its key is absent.
        if (mSelectedPath!=null){
            outState.putStringArrayList(MultiImageUploadSelectPath_KEY,mSelectedPath);
        }
        if (mTmpFile!=null){
            outState.putString(MultiImageUploadTmpFile_KEY,mTmpFile.getAbsolutePath());
        }
    }
    @Override
    public void restore(Bundle savedInstanceState) {
        // A fresh start has no bundle and leaves both fields as they are.
        if (savedInstanceState==null)return;
        String tmpPath=savedInstanceState.getString(MultiImageUploadTmpFile_KEY);
        if (tmpPath!=null){
            mTmpFile=new File(tmpPath);
        }
        Object data= savedInstanceState.getStringArrayList(MultiImageUploadSelectPath_KEY);
        if (data==null)return;
        if (data instanceof ArrayList){
            mSelectedPath=(ArrayList)data;
        }

    }
    @Override
    public List<String> getSelectedPaths() {
        return mSelectedPath;
    }
    @Override
    public List<String> removeSelectedPath(String path) {
        if (mSelectedPath!=null) {
            // Removes one equal entry at most. The live list is returned, possibly null, and the
            // fragment hands it straight to the adapter.
            if (mSelectedPath.contains(path)) {
                mSelectedPath.remove(path);
            }
        }
        return mSelectedPath;
    }

    @Override
    public int getChoosedPicCounts() {
        int currCounts=0;
        // A null or empty list both count as 0.
        if (mSelectedPath!=null&&mSelectedPath.size()!=0){
            currCounts=mSelectedPath.size();
        }
        return currCounts;
    }

    MIUTaskGroup mMIUTaskGroup;
    @Override
    public boolean upload() {



        // A group is built only when none exists or the last one was discarded. It takes the
        // contract image upload URL and the session token as they are at that moment.
        if (mMIUTaskGroup==null||mMIUTaskGroup.isDiscard()){
            String url = LxUrlUtil.getUrl(R.string.url_contract_contractEdit_uploadImgContractImg);
            mMIUTaskGroup=new MIUTaskGroup(url,SessionManager.getToken());

        }
        // While a group is uploading, another tap only shows a toast, so the same upload is not
        // started twice.
        if (mMIUTaskGroup.isUploading()){
            ToastUtil.showToast("上传中");
            return true;
        }
        List<String> files=mIMultiImageUploadFragment.getFilesInAdatper();
        // When check fails it has already shown the reason, so the method just returns without
        // opening the dialog.
        boolean isOk=check(files);
        if (!isOk){
            return true;
        }

        mIMultiImageUploadFragment.showDialog();
        if (mMIUTaskGroup.addTasks(files,this)){
            // Compression starts only when addTasks accepts the files; the listener callbacks
            // below then report the outcome.
            mMIUTaskGroup.startCompressTask();
        }
        return  true;
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        switch (requestCode) {
            case MultiImageUploadFragment.REQUEST_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> urls = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

                    // Each returned path is added unless it is already there: [a,b] plus [b,c]
                    // gives [a,b,c].
                    if (urls==null)return;
                    for (String path : urls) {
                         if (mSelectedPath == null) {
                             mSelectedPath = new ArrayList<>();
                        }
                        if (!mSelectedPath.contains(path)){
                            mSelectedPath.add(path);
                        }
                     }
                    mIMultiImageUploadFragment.setAdapterSelectedPath(mSelectedPath);

                }
                break;
            case MultiImageUploadFragment.REQUEST_CAMERA:

                if (resultCode == Activity.RESULT_OK) {


                    // On success the temp file goes to the fragment to be checked, and the
                    // fragment sends it back in as a REQUEST_PHOTO result.
                    if (mTmpFile != null) {
                        mIMultiImageUploadFragment.dispaterResult(mTmpFile);

                    }
                } else {
                    // On cancel or failure the unused temp file is deleted and the field cleared.
                    while (mTmpFile != null && mTmpFile.exists()) {
                        boolean success = mTmpFile.delete();
                        if (success) {
                            mTmpFile = null;
                        }
                    }
                }
                break;
        }
    }

    private boolean check(List<String>files){
        // Each failed rule shows its own toast, either for no images or for more than 11; a false
        // result stops the upload.
        boolean result=true;
        if (files==null||files.size()==0){
            ToastUtil.showToast("未选中任何图片");
            result=false;
        }
        if (files!=null&&files.size()>11){
            ToastUtil.showToast("最多只能上传11张图片");
            result=false;
        }
        return result;
    }
    @Override
    public void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Carries on only when some activity can handle the capture intent; otherwise a no-camera
        // toast is shown.
        if (cameraIntent.resolveActivity(mIMultiImageUploadFragment.getMyActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = null;
            try {
                // The field is cleared just above, so when createTmpFile throws, the earlier file
                // is not reused as the camera target.
                mTmpFile = FileUtils.createTmpFile(mIMultiImageUploadFragment.getMyActivity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                Uri uri;
                // Below Android 7.0 a plain file URI is passed; from 7.0 on, file URIs cannot be
                // handed to other apps, so the file goes through the FileProvider authority
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(mTmpFile);
                } else {
                    //兼容android7.0 使用共享文件的形式
                    uri = FileProvider.getUriForFile(mIMultiImageUploadFragment.getMyActivity(),"com.dorrivik.yunhetong.provider", mTmpFile);
                }

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mIMultiImageUploadFragment.gotoCamera(cameraIntent);
            } else {
                ToastUtil.showToast("图片错误");
            }
        } else {
            ToastUtil.showToast(R.string.msg_no_camera);
        }
    }

    @Override
    public boolean checkImageOverLimit() {

        // Reaching the max already counts as over: with a max of 9, nine chosen images block a
        // tenth.
        if (getSelectedPaths()!=null&&getSelectedPaths().size()>=UserManager.getUploadImagePageMax()){
            ToastUtil.showToast("已达图片上限("+UserManager.getUploadImagePageMax()+")");
            return true;
        }

        return false;
    }

    @Override
    public void onErrorComplete(MIUInfo info) {
        Lx.d(TAG,"onErrorComplete");
        mIMultiImageUploadFragment.dismissDialog();
        // The dialog is dismissed first. A 401 code sends the user to login instead of showing the
        // error text.
        if (info.code==401){
            NewCallBack.safeGotoLoginStati(mIMultiImageUploadFragment.getMyActivity());
        }else {
            ToastUtil.showToast(info.errorMsg);
        }
    }

    @Override
    public void onSuccessComplete(MIUInfo info) {
        Lx.d(TAG,"onSuccessComplete");
        mIMultiImageUploadFragment.dismissDialog();
        // The successful results collected by the task group are passed to the next screen.
        mIMultiImageUploadFragment.gotoMultiImageCreateNewContractFragment(mMIUTaskGroup.getSuccessInfos());
    }

    @Override
    public void onOneTaskComplete(MIUInfo info) {
        // The progress text from each finished file is shown in the activity's dialog.
        if (mIMultiImageUploadFragment!=null&&info!=null){
            mIMultiImageUploadFragment.updateTaskProcess(info.prcoessText);
        }
    }
}
