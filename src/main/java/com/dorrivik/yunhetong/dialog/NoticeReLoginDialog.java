/*
 * Blocking dialog telling the user they have been signed out, either after a timeout or because of
 * a login on another device. Its message comes from a string resource passed at construction. It
 * cannot be dismissed by back or by an outside touch. Pressing sure closes it and hands the stored
 * context to NewCallBack.safeGotoLoginStati.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.okhttp.NewCallBack;

/**
 * 提示下线对话框
 */

public class NoticeReLoginDialog extends AlertDialog implements View.OnClickListener {

    @BindView(R.id.dialog_notice_relogin_msg)
    TextView dialog_notice_relogin_msg;
    public Button sureBt;
    /**
     * Kept from init because the click handler needs a context to start the login flow after the
     * dialog is cancelled.
     */
    private Context mContext;

    private static final String TAG = "NoticeReLoginDialog";

    public NoticeReLoginDialog(Context context, int hintResId) {
        super(context);
        init(context, hintResId);
    }

    public NoticeReLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int hintResId) {
        super(context, cancelable, cancelListener);
        init(context, hintResId);
    }

    public NoticeReLoginDialog(Context context, int theme, int hintResId) {
        super(context, theme);
        init(context, hintResId);
    }

    private void init(Context context, int hintResId) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_notice_relogin, null);
        ButterKnife.bind(this, ui);
        setView(ui);
        // hintResId is a string resource id, such as R.string.overtime_notice from the factories
        // below.
        MTextViewUtil.setText(dialog_notice_relogin_msg, hintResId);
        mContext = context;
        // Makes the sure button the only way out of the dialog, so every exit passes through the
        // login call.
        setCancelable(false);
    }

    @Override
    @OnClick(R.id.dialog_notice_relogin_sure)
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is cancelled before the id check, so any click routed here closes it. Only
        // the sure id goes on to the login flow.
        cancel();
        if (id == R.id.dialog_notice_relogin_sure) {
            NewCallBack.safeGotoLoginStati(mContext);
        }
    }

    public static NoticeReLoginDialog getOvertimeNoticeDialog(Context context) {
        // Returns null for a null context, so callers must check the result before calling show.
        if (context == null)
            return null;
        return new NoticeReLoginDialog(context, R.string.overtime_notice);
    }

    /**
     * 提示 其他设备登录
     */
    public static NoticeReLoginDialog getOtherDeviceLoginNoticeDialog(Context context) {
        // Same null contract as getOvertimeNoticeDialog. Only the message resource differs.
        if (context == null)
            return null;
        return new NoticeReLoginDialog(context, R.string.offline_notice);
    }
}
