/*
 * A progress dialog showing a fixed processing message that a touch outside the dialog does not
 * close.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 订单处理中的等待框
 */
public class PendingDialog extends ProgressDialog {

    public PendingDialog(Context context) {
        super(context);
        setMessage("处理中...");
        setCanceledOnTouchOutside(false);
    }
}
