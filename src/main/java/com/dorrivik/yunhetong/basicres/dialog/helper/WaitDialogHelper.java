/*
 * Reference-counted progress dialog: each open raises a counter and shows the dialog, and a
 * non-forced dismiss lowers the counter, closing the dialog only at zero. The static entry points
 * take the caller's current helper (possibly null), create one when the activity is alive, and
 * return the helper the caller should keep. A delayed runnable on a main-thread handler performs
 * the countdown close; it is cancelled by any open and by any dismiss that reaches zero.
 */
package com.dorrivik.yunhetong.basicres.dialog.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待dialog的显示与关闭. 每次 showDialog 计数加一, dismiss(false) 减一, 计数归零时关闭;
 * dismiss(true) 直接关闭. 静态方法返回调用方应保存的实例.
 */
public class WaitDialogHelper {

    /**
     * dialogCountDown 后自动关闭的时间
     */
    public static final long COUNT_DOWN_MILLIS = 3000;

    private static final String DEFAULT_TEXT = "请稍候...";

    private final ProgressDialog mDialog;
    /**
     * The number of show requests not yet matched by a dismiss(false). It never goes below 0.
     */
    private int mCount;
    /**
     * Bound to the main looper so the delayed close runs on the UI thread, whichever thread calls
     * dialogCountDown.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCountDownDismiss = new Runnable() {
        @Override
        public void run() {
            // The count is reset so that later dismiss(false) calls start from zero.
            mCount = 0;
            close();
        }
    };

    private WaitDialogHelper(Activity ac) {
        mDialog = new ProgressDialog(ac);
        mDialog.setMessage(DEFAULT_TEXT);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void open() {
        // A new show request cancels any pending countdown close.
        mHandler.removeCallbacks(mCountDownDismiss);
        mCount++;
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void close() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private static boolean isAlive(Activity ac) {
        return ac != null && !ac.isFinishing();
    }

    public static WaitDialogHelper showDialog(WaitDialogHelper helper, Activity ac) {
        if (!isAlive(ac)) {
            // When the activity is null or finishing, nothing is created and the helper is
            // returned as given, possibly null.
            return helper;
        }
        if (helper == null) {
            helper = new WaitDialogHelper(ac);
        }
        helper.open();
        return helper;
    }

    public static WaitDialogHelper dismiss(boolean must, WaitDialogHelper helper, Activity ac) {
        if (helper == null) {
            return null;
        }
        if (must) {
            helper.mCount = 0;
        } else if (helper.mCount > 0) {
            helper.mCount--;
        }
        if (helper.mCount == 0) {
            helper.mHandler.removeCallbacks(helper.mCountDownDismiss);
            helper.close();
        }
        return helper;
    }

    public static void dialogCountDown(WaitDialogHelper helper) {
        if (helper == null) {
            return;
        }
        helper.mHandler.removeCallbacks(helper.mCountDownDismiss);
        // Removing first restarts the 3000 ms timer instead of queuing a second close.
        helper.mHandler.postDelayed(helper.mCountDownDismiss, COUNT_DOWN_MILLIS);
    }

    /**
     * 更新文字, dialog未显示时一并显示
     */
    public static WaitDialogHelper upDataText(WaitDialogHelper helper, Activity ac, String info) {
        if (!isAlive(ac)) {
            return helper;
        }
        if (helper == null) {
            helper = new WaitDialogHelper(ac);
        }
        helper.mDialog.setMessage(info);
        // open runs only when the dialog is hidden, so changing the text on a showing dialog does
        // not add to the count.
        if (!helper.mDialog.isShowing()) {
            helper.open();
        }
        return helper;
    }
}
