// Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served by Maven Central).
// No target app is installed here, so every share fails the way it does on a device without the
// app: the callback gets onStart, then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects what to share and to where, then shares it (share) or offers the platforms (open).
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withFollow(String follow) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Shares with no platform chosen: fails as no app can take it. */
    public void share() {
        fail(null);
    }

    /** Offers the display list; the first platform's app is missing, so the share fails. */
    public void open() {
        fail(mDisplayList == null || mDisplayList.length == 0 ? null : mDisplayList[0]);
    }

    private void fail(final SHARE_MEDIA media) {
        final UMShareListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onError(media, new IllegalStateException("no app installed for " + media));
            }
        });
    }
}
