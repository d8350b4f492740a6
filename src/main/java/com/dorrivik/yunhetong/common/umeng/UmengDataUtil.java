/*
 * Carries one string extra, keyed by DATAKEY, from an incoming Intent to an outgoing one, and logs
 * its value for debugging.
 */
package com.dorrivik.yunhetong.common.umeng;

import android.content.Intent;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.Lx;

public class UmengDataUtil {
    public static final String TAG = "UmengDataUtil";
    public static final String DATAKEY = "yhtUM";

    public static Intent paramsCopy(Intent pCp, Intent pPaste) {
        if (pCp == null) {
            return pPaste;
        }
        String copyString = pCp.getStringExtra(DATAKEY);
        Lx.d(TAG, "xxx " + copyString);
        // A missing or empty value copies nothing, so any extra already on pPaste stays in place;
        // pPaste is returned either way.
        if (!TextUtils.isEmpty(copyString)) {
            pPaste.putExtra(DATAKEY, copyString);
        }
        return pPaste;
    }

    public static void showParams(Intent in) {
        if (in != null) {
            Lx.d(TAG, "xxx showParams" + in.getStringExtra(DATAKEY));
        }
    }
}
