/*
 * Manages a cache folder named by CachDir under getRootPath, which uses the SD card path when
 * available and otherwise the app's internal cache directory. The cache methods resolve that
 * folder on each call: they create it when a file is requested and delete it or single entries on
 * demand. Other helpers split file names into base and extension, format byte counts as megabytes,
 * and write a byte array to a path after removing any existing file.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class MFileUtil {
    public static final String TAG = "MFileUtil";


    public static final String CachDir = "lxbitmapcache";

    /**
     * File.delete only removes an empty directory, so the files directly inside it are deleted
     * first.
     */
    public static boolean deleteCacheDir(Context context){
        File fileDir = new File(getRootPath(context), CachDir);
        if (fileDir.exists()) {
            File[] children = fileDir.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
           // Only direct children are removed, so a subfolder that is not empty stays in place and
           // this final delete returns false.
           return  fileDir.delete();
        }
        // A missing folder also gives false, the same as a failed delete.
        return false;
    }

    public static boolean deleteCacheFile(Context context,String fileName){
        File fileDir = new File(getRootPath(context), CachDir);
        if (fileDir.exists()) {
            File target = new File(fileDir.getAbsolutePath(), fileName);
            if(target.exists()){
                return target.delete();
            }
        }
        return false;
    }


    public static String getRootPath(Context context) {
        String rootPath = null;
            // 有存储的SDCard
            if (MSDCardUtils.isSDCardEnable()) {

                rootPath = MSDCardUtils.getSDCardPath();
            }
            // A null or empty SD path falls back to the internal cache directory, so the SD card
            // is used only when it is present and gives a non-empty path.
            if (TextUtils.isEmpty(rootPath)) {
                rootPath = context.getCacheDir().getAbsolutePath();
            }

        return rootPath;
    }


    /**
     * 获取可写到sd卡的文件夹,如果文件名存在则删除本身
     */
    public static File getCacheFileSDAndDeleteIfExist(Context context,String fileName){
        File fileDir = new File(getRootPath(context), CachDir);
        if (!fileDir.exists()) {
            // If mkdirs fails, callers get null rather than a File inside a folder that doesn't
            // exist.
            boolean result = fileDir.mkdirs();
            //创建失败
            if(!result){
                return null;
            }
            Lx.d(TAG,"mkdirs"+result);
        }
        File target = new File(fileDir.getAbsolutePath(), fileName);
        if(target.exists()){
            // The delete result is only logged; if it fails, the returned File still points at the
            // old file.
            boolean result = target.delete();
            Lx.d(TAG,"delete"+result);
        }
        return target;
    }

    /**
     * 获取可写到sd卡的文件夹中的文件
     */
    public static File getCacheFileSD(Context context,String fileName){
        File fileDir = new File(getRootPath(context), CachDir);
        if (!fileDir.exists()) {
            boolean result = fileDir.mkdirs();
            //创建失败
            if(!result){
                return null;
            }
        }
        // Unlike getCacheFileSDAndDeleteIfExist, an existing file is kept so callers can read it.
        File target = new File(fileDir.getAbsolutePath(), fileName);
        return target;
    }


    public static String getFileSuffix(File f) {
        if (f == null)
            return null;
        String fileName = f.getName();

        // Without a dot lastIndexOf is -1 and substring(0) returns the whole name, so "README"
        // gives "README" while "a.tar.gz" gives "gz".
        String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);

        return prefix;

    }

    public static String getFileNameWithOutSuffix(File f) {
        if (f == null)
            return null;
        String fileName = f.getName();
        // A name without a dot gives null rather than the full name.
        if(!fileName.contains(".")){
            return null;
        }
        String fileNameExceptPrefix = fileName.substring(0, fileName.lastIndexOf("."));


        return fileNameExceptPrefix;


    }

    /**
     * 获取文件名除后缀
     */
    public static String getFileNameWithOutPathAndSuffix(File f) {
        // The last extension is stripped once: "a.tar.gz" gives "a.tar", and "photo.jpg" gives "photo".
        String fileName = f == null ? null : f.getName();
        return getFileNameWithOutPathAndSuffixStr(fileName);
    }

    public static  String getFileNameWithOutPathAndSuffixStr(String f){
        String fileNameExceptPrefix = f ;
        try {
            // Only the part after the last File.separator is kept, so "/sdcard/x/photo.jpg"
            // becomes "photo.jpg".
            if(!TextUtils.isEmpty(fileNameExceptPrefix) && fileNameExceptPrefix.contains(File.separator)) {
                fileNameExceptPrefix = fileNameExceptPrefix.substring(fileNameExceptPrefix.lastIndexOf(File.separator) + 1, fileNameExceptPrefix.length());
            }
            // A null input skips the separator step and throws here; the catch reports it and the
            // method returns null, as it also does for a name without a dot.
            if (!fileNameExceptPrefix.contains(".")) {
                return null;
            }
            fileNameExceptPrefix = fileNameExceptPrefix.substring(0, fileNameExceptPrefix.lastIndexOf("."));
        }catch (Exception e){
            Lx.reportException(TAG,"MFileUtil",e);
        }

        return fileNameExceptPrefix;
    }

    /**
     * 返回以M为单位 保留3位小数
     */
    public static  String getFileMBSize( long fileLength){
        BigDecimal b = new BigDecimal(fileLength);
        BigDecimal deD = BigDecimal.valueOf(1024).pow(2);
        // Dividing by 1024 squared (1048576) to 3 decimals with ROUND_UP rounds any remainder
        // upward: 1500000 bytes is 1.43051..., giving "1.431MB", and 0 gives "0.000MB".
        BigDecimal result =  b.divide(deD,3, BigDecimal.ROUND_UP);

        return  result.toString()+"MB";
    }




    /**
     * byte字节写文件
     */
    public static File byte2File(String fileName, byte[] bfile) {
        // An empty array or empty name returns null before the disk is touched; a null array
        // throws NullPointerException here.
        if (bfile.length == 0|| TextUtils.isEmpty(fileName))
            return null;

        FileOutputStream fileout = null;
        File file = new File(fileName);
        if (file.exists()) {
            // The existing file is removed first and the delete result is not checked.
            file.delete();
        }
        try {
            fileout = new FileOutputStream(file);
            fileout.write(bfile, 0, bfile.length);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open or write returns null; the finally block still runs and closes the
            // stream.
            return null;
        }finally {
            // fileout stays null when the FileOutputStream constructor itself failed, so there is
            // nothing to close.
            if (fileout != null) {
                try {
                    fileout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;

    }


}
