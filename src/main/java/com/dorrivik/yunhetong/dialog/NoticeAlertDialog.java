/*
 * General notice dialog with a title, a message and a single sure button. The static factories
 * build it, attach an optional listener with a caller-chosen targetId, and fill in the text. If a
 * listener is set, the sure button only notifies it and leaves dismissal to the listener. With no
 * listener, the dialog cancels itself.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;

/**
 * 提示对话框
 */

public class NoticeAlertDialog extends AlertDialog {


    private static final String TAG = "NoticeAlertDialog";

    @BindView(R.id.dialog2_notice_msg)
    TextView comfire_alert_d2_msg;


    @BindView(R.id.dialog2_notice_title)
    TextView comfire_alert_d2_title;

    public NoticeAlertDialog(Context context) {
        super(context);
        init(context);
    }

    public NoticeAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public NoticeAlertDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public String msg;
    public String title;

    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog2_notice_alert, null);
        ButterKnife.bind(this, ui);
        // The four zeros remove the spacing around the custom view, so the inflated layout fills
        // the dialog body edge to edge.
        setView(ui, 0, 0, 0, 0);
    }


    NoticeAlertDialogListner ls;
    /**
     * Passed back unchanged in sure, so one listener can tell apart several dialogs that share it.
     */
    public int targetId = 0;

    public void setmSureClick(NoticeAlertDialogListner ls, int targetId) {
        this.ls = ls;
        this.targetId = targetId;
    }


    @SuppressWarnings("unused")
    @OnClick(R.id.dialog2_notice_sure)
    public void onClick(View v) {
        if (v.getId() == R.id.dialog2_notice_sure) {
            if (ls != null) {
                // The dialog stays open here. The listener receives this dialog and must dismiss
                // it itself.
                ls.sure(targetId, this);
            } else {
                cancel();
            }
        }
    }

    public static NoticeAlertDialog getNoticeAlertDialog(Context context, NoticeAlertDialogListner ls, int targetId,
                                                         String title, String msg) {

        NoticeAlertDialog d = new NoticeAlertDialog(context);
        d.setmSureClick(ls, targetId);

        // A null title keeps whatever text the layout gives the title view. The message is always
        // set.
        if (title != null)
            d.comfire_alert_d2_title.setText(title);

        d.comfire_alert_d2_msg.setText(msg);
        return d;
    }

    public static NoticeAlertDialog getNoticeAlertDialog(Activity context, NoticeAlertDialogListner ls, int targetId,
                                                         int title, int msg) {
        NoticeAlertDialog d = new NoticeAlertDialog(context);
        d.setmSureClick(ls, targetId);
        // In this overload, -1 means keep the layout's title. Any other value is passed to setText
        // as a string resource id, and so is msg.
        if (title != -1)
            d.comfire_alert_d2_title.setText(title);
        d.comfire_alert_d2_msg.setText(msg);
        return d;
    }


    public interface NoticeAlertDialogListner {
        void sure(int targetId, AlertDialog dialog);
    }


    public void setMsg(CharSequence msg) {
        // Guards against the message view being null, which would otherwise make setText throw.
        if (comfire_alert_d2_msg != null)
            comfire_alert_d2_msg.setText(msg);
    }
}
