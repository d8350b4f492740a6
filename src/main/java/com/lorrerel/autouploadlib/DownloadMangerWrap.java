/*
 * Queues an APK download with the system DownloadManager into the app's external Downloads
 * directory, with a visible notification. It records the returned id through DownloadFileRef so
 * DownloadFinishRecevier can match the completion and install the file.
 */
package com.lorrerel.autouploadlib;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

public class DownloadMangerWrap {

    public static final String TAG = "DownloadMangerWrap";

    public static long startDownload(Context context, String url) {

        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The target file name is fixed for every update download.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "yunhetong.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载");
        request.setDescription("云合同正在下载");
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long reference = downloadManager.enqueue(request);
        // Only the latest id is kept, so an earlier download that finishes later is not installed.
        DownloadFileRef.setRef(context, reference);
        Log.d(TAG, " reference "+reference);
        return reference;


    }

    public static void downloadApk(final Context context,final String downLoadUrl) {
    }
}
