/*
 * Wraps the system camera and media store. pickImage launches the image-capture intent from a
 * Fragment, and may name a file for the camera app to write to. The caller receives the result in
 * its onActivityResult under the given request code, REQUEST_CAMERA by default. getLastImagePath
 * reads the newest image's path from MediaStore, and isCameraCanUse checks whether the camera
 * opens at all.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dorrivik.yunhetong.basiclib.R;

import java.io.File;

/**
 * 系统相机相关
 */

public class MCameraUtil {
    public static final String TAG = "MCameraUtil";

    /**
     * 拍照的requestCode
     */
    public static final int REQUEST_CAMERA = 9126;

    public static void pickImage(Fragment fg){
        // No file is passed, so no EXTRA_OUTPUT is set and the camera app decides where the
        // picture goes.
        pickImage(fg,REQUEST_CAMERA,null);
    }

    /**
     * 弹出系统相机拍照
     */
    public static void pickImage(Fragment fg,int requestCode,File f){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         if(f!=null){
             Lx.d(TAG,"pickImage save at "+f.getAbsolutePath());
             intent.putExtra( MediaStore.EXTRA_OUTPUT,Uri.fromFile(f));
         }
        try{
            fg.startActivityForResult(intent,requestCode);
        }catch (ActivityNotFoundException e){
               // When no app can handle the capture intent, a short toast is shown instead of
               // letting the exception escape.
               Toast.makeText(fg.getActivity(),R.string.camera_pick_error,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取最后一张照片的路径
     */
    public static String getLastImagePath(Activity ac){
        String[] imageColumns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
        };
        ContentResolver cr = ac.getContentResolver();
        // Sorting by _ID descending puts the most recently added image first; on an empty result
        // moveToFirst is false and null is returned.
        Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null,
                MediaStore.Images.Media._ID + " DESC");

        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            String fullPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            Lx.d(TAG, "getLastImageId::id " + id);
            Lx.d(TAG, "getLastImageId::path " + fullPath);
            // The cursor is closed on both return paths before returning.
            imageCursor.close();
            return fullPath;
        }
        imageCursor.close();
        return null;
    }

    /**
     * 相机是否可以打开
     */
    public static boolean isCameraCanUse(){
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Opening the camera and writing its parameters back is the test: any exception, such
            // as a busy or refused camera, means unusable. The camera is released afterwards so
            // the check doesn't keep it held.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;

    }


}
