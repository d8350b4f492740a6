/*
 * Keeps the DownloadManager id of the update download in preferences, so the completion receiver
 * can recognize it.
 */
package com.lorrerel.autouploadlib;

import android.content.Context;

import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;

public class DownloadFileRef {
    public static final String TAG = "DownloadFileRef";

    public static void setRef(Context context, long id) {
        MSPUtils.put(TAG, id);
    }

    /**
     * Returns -1 when no id has been stored.
     */
    public static long getRef(Context context) {
        return MSPUtils.getLong(context, TAG, -1);
    }

}
