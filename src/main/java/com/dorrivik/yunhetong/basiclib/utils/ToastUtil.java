/*
 * Shows short messages as Snackbars anchored to the content view of the top activity from
 * MActivityManager, although the methods are named for toasts. Every showToast overload ends in
 * showToast(CharSequence, int), which does nothing for empty text or when no view is found.
 * showToastAsyn posts that call through the application's global handler. Looking up the view also
 * tries to close the soft keyboard for that window.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;

public class ToastUtil {



    /**
     * 显示Toast
     */
    public static void showToast(final CharSequence msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        View ui = getContentView();

        if (ui != null) {
            // Below Lollipop the text gets a white ForegroundColorSpan over its full length; from
            // Lollipop on it is passed without styling.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                SpannableStringBuilder builder = new SpannableStringBuilder(msg);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE),0,msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                Snackbar.make(ui, builder, duration).show();
            }else{
                Snackbar.make(ui, msg, duration).show();
            }


        }

    }

    /**
     * @param resId    资源id
     * @param duration 显示时间
     */
    public static void showToast(final int resId, int duration) {
        View ui = getContentView();
        if (ui != null) {
            // The text is loaded from the view's context, so with no top activity nothing is
            // loaded or shown; the CharSequence overload then looks up the view again.
            showToast(ui.getContext().getText(resId), duration);
        }
    }

    /**
     * @param resId 资源id
     */
    public static void showToast(final int resId) {
        // The default duration is Snackbar.LENGTH_SHORT, so every duration argument is read as a
        // Snackbar constant.
        showToast(resId, Snackbar.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        showToast(text, Snackbar.LENGTH_SHORT);
    }

    public static void showToastAsyn(final String msg) {
        // The message is shown only when the handler runs the Runnable, and the view is chosen
        // from whichever activity is on top at that moment.
        MAppManager.getApplication().getGolbalHander().post(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }


    /**
     * 获取显示提示的View
     */
    public static View getContentView() {
        Activity ac = MActivityManager.getTop();
        if (ac == null) {
            return null;
        }
        Window window = ac.getWindow();
        if (window == null) {
            return null;
        }
        View v = window.getDecorView();
        if (v != null) {
            closeIm(v);
            // The android.R.id.content view is used as the anchor when it exists; otherwise the
            // decor view itself is returned.
            View content = v.findViewById(android.R.id.content);
            if (content != null) {
                v = content;
            }
        }

        return v;
    }

    public static void closeIm(View v){
        try {
            // Errors from closing the keyboard are printed and swallowed, so the message is still
            // shown.
            MKeyBoardUtils.closeKeybord(v.getWindowToken());
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
