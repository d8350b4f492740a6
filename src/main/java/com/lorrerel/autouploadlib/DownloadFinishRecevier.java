/*
 * Reacts to the system download-complete broadcast, but only for the download whose id
 * DownloadFileRef recorded. It asks DownloadManager for that download's local file and checks the
 * file's MD5 against the saved update info. Only then does it start the package installer. The
 * file is passed as a file URI on older Android versions and through a FileProvider content URI
 * from API 24 on.
 */
package com.lorrerel.autouploadlib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class DownloadFinishRecevier extends BroadcastReceiver {
    public static final String TAG = "DownloadFinishRecevier";


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // The id is 0 when the broadcast carries no id extra.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long ref = DownloadFileRef.getRef(context);
            // Completions of other downloads are ignored, and so is every completion when no id
            // was stored (-1).
            if (id == ref && ref != -1) {

                Uri apkPath = getApkPath(context, id);
                installApk(context, apkPath);

                Log.d(TAG, "id" + id);
            }
        }

    }

    /**
     * Returns null when DownloadManager has no row for the id or the row has no local URI. The
     * cursor is closed on both normal paths.
     */
    private Uri getApkPath(Context context, long id) {
        Uri apkPath = null;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (!TextUtils.isEmpty(uriString)) {
                apkPath = Uri.parse(uriString);
            }
        }

        cursor.close();
        return apkPath;
    }

    private void installApk(Context context, Uri installApkPath) {
        if (installApkPath != null) {
            // The local URI from DownloadManager is a file URI, so getPath yields the filesystem
            // path that the MD5 check reads.
            File file = new File(installApkPath.getPath());
            // A package whose md5 is not the one the update info gave is not offered for install.
            if (!md5Matches(file)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                // From API 24 a file URI cannot be handed to another app, so a content URI is
                // built. The authority must match a provider declared for the app, and the read
                // grant lets the installer open it.
                Uri apkUri = android.support.v4.content.FileProvider.getUriForFile(context, "com.dorrivik.yunhetong.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(installApkPath, "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
    }

    /**
     * True when the file's md5 is app_md5 of the saved update info; false without one.
     */
    private boolean md5Matches(File file) {
        Response_A info = AutoUpdateAgent.getSpResponse_A();
        if (info == null || TextUtils.isEmpty(info.app_md5)) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                md5.update(buffer, 0, n);
            }
            // "%032x" zero-pads the digest to 32 hex digits, so a digest whose first byte is 0x0a
            // still gives "0a…" rather than a shorter string. The comparison ignores letter case.
            return info.app_md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, md5.digest())));
        } catch (Exception e) {
            return false;
        }
    }
}
