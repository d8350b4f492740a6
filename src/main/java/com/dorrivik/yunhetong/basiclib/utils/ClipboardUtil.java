/*
 * Copies text through the Application's ClipboardManager as a plain-text clip labelled "text";
 * when that service is unavailable, nothing happens.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;

/**
 * 剪贴板
 */
public class ClipboardUtil {

    /**
     * 复制文字到剪贴板
     */
    public static void addTextToClip(String text) {
        ClipboardManager cm = (ClipboardManager) MAppManager.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
