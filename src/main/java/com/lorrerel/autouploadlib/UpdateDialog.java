/*
 * Alert dialog showing the update text with confirm and cancel buttons. Back and outside taps do
 * not close it. setUpdataInfo must run before a confirm click does anything. It fills in the text
 * and, for forced updates, hides the cancel button. Confirm publishes choice 3 (forced) or 1,
 * starts the APK download through AutoUpdateAgent and cancels the dialog. Cancel publishes choice
 * 2. Cancelling also fires any cancel listener AutoUpdateAgent attached.
 */
package com.lorrerel.autouploadlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.lorrerel.autouploadlib.event.UpDateChoose;

public class UpdateDialog extends AlertDialog implements View.OnClickListener {

    TextView info;
    Button sure;
    Button cancle;

    /**
     * Null until setUpdataInfo runs, and a confirm click does nothing while it is null.
     */
    Response_A updataInfo;

    public UpdateDialog(Context context) {
        super(context);
        init(context);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Run by every constructor. setCancelable(false) keeps the back key from dismissing the
     * dialog.
     */
    public void init(Context context) {
        setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.au_update_dialog, null);

        info = (TextView) root.findViewById(R.id.umeng_update_content);

        sure = (Button) root.findViewById(R.id.umeng_update_id_ok);
        sure.setOnClickListener(this);
        cancle = (Button) root.findViewById(R.id.umeng_update_id_cancel);
        cancle.setOnClickListener(this);
        root.findViewById(R.id.umeng_update_id_ok);
        setView(root);
    }

    public void setUpdataInfo(Response_A updataInfo) {
        this.updataInfo = updataInfo;
        // The info is stored in every case, but the text and forced mode are applied only when
        // update_info is non-null.
        if (info != null
                && updataInfo != null
                && updataInfo.update_info != null) {
            info.setText(updataInfo.update_info);
            if (updataInfo.forceUpdatAble()) {
                if (cancle != null) {
                    cancle.setVisibility(View.GONE);
                    setCanceledOnTouchOutside(false);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.umeng_update_id_ok) {
            //去下载
            if (updataInfo != null) {
                // Choice codes for UpDateChoose subscribers: 3 means a forced update was accepted,
                // 1 an optional one.
                if (updataInfo.forceUpdatAble())
                    UpDateChoose.publishUpDateChoose(3);
                else
                    UpDateChoose.publishUpDateChoose(1);
                AutoUpdateAgent.startdownload(v.getContext(), updataInfo.apk_url);
                UpdateDialog.this.cancel();

            }
        }

        if (id == R.id.umeng_update_id_cancel) {
            // Code 2 reports that the user declined the update.
            UpDateChoose.publishUpDateChoose(2);
            UpdateDialog.this.cancel();
        }

    }

}
