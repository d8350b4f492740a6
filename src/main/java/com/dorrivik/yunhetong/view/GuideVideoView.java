/*
 * Full-screen guide page: a WebView loads the address LxUrlUtil.getUrl gives for
 * R.string.url_vedio and fills the frame, and a "跳过" TextView sits over its top end, wired to the
 * caller's listener; setCountdown only rewrites that label.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.http.LxUrlUtil;

/**
 * 引导视频：整屏显示引导视频页 (url_vedio)，右上角的"跳过"按钮显示剩余秒数，点击交给传入的监听。
 */
public class GuideVideoView extends FrameLayout {

    private final TextView mSkip;

    public GuideVideoView(Context context, View.OnClickListener skipListener) {
        super(context);
        WebView video = new WebView(context);
        video.getSettings().setJavaScriptEnabled(true);
        video.loadUrl(LxUrlUtil.getUrl(context, R.string.url_vedio));
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSkip = new TextView(context);
        mSkip.setText("跳过");
        mSkip.setPadding(30, 15, 30, 15);
        mSkip.setOnClickListener(skipListener);
        // Added after the WebView so it draws on top of it, since a FrameLayout stacks later
        // children above earlier ones.
        addView(mSkip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * 显示剩余秒数
     */
    public void setCountdown(int seconds) {
        // Only the label changes, e.g. 3 gives "跳过 3"; ticking and acting at zero are left to the
        // caller.
        mSkip.setText("跳过 " + seconds);
    }
}
