/*
 * Shows an authentication-failure notice with one confirm button that cancels it. showReson shows
 * the message at most once per login email: it checks, then sets, a boolean stored with MSPUtils
 * under the current login email. showReson2 shows the message with no such memory. Both create a
 * dialog when none is passed and skip showing when the given one is already on screen.
 */
package com.dorrivik.yunhetong.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;

public class AuthFailNoticeAlertDialog extends AlertDialog implements View.OnClickListener {

    private static final String TAG = "NoticeAlertDialog";


    private static final String AUTH_FALID_ALREADY_SHOW = "auth_failed_already_show";
    @BindView(R.id.dialog2_notice_title)
    TextView comfire_alert_d2_title;
    @BindView(R.id.dialog2_notice_msg)
    TextView comfire_alert_d2_msg;


    public AuthFailNoticeAlertDialog(Context context) {
        super(context);
        init(context);
    }

    public AuthFailNoticeAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public AuthFailNoticeAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.auth_fail_notice_alert, null);
        // Binding wires the two TextViews and the @OnClick handler to the inflated layout, so
        // setMsg and onClick rely on init having run, which every constructor does.
        ButterKnife.bind(this, ui);
        setView(ui, 0, 0, 0, 0);
    }


    @OnClick(R.id.dialog2_notice_sure)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog2_notice_sure:
                this.cancel();
                break;
        }
    }


    public void setMsg(String msg) {
        // A null or empty message leaves the layout's default text in place.
        if (comfire_alert_d2_msg != null&&!TextUtils.isEmpty(msg)) {
            comfire_alert_d2_msg.setText(msg);
        }

    }


    public static void showReson(AuthFailNoticeAlertDialog instance, Context context, String reson) {
        // A true flag for this email means the notice was already shown, so nothing happens, not
        // even creating the dialog.
        if(showFailDialogTagAble()){
            return ;//如果当前已经显示过，则直接返回
        }

        if (instance == null) {
            instance = new AuthFailNoticeAlertDialog(context);
        }
        if (!instance.isShowing()) {
            instance.setMsg(reson);
            instance.show();
            // The flag is written only after show(), so a call that finds the dialog already
            // showing leaves it unset.
            initFailDialogTag();//保存当前
        }
    }

    public static void initFailDialogTag() {
        MSPUtils.put(UserManager.getLoginEmail(),true);
    }


    public static boolean showFailDialogTagAble() {
        return MSPUtils.getBoolean(UserManager.getLoginEmail(),false);
    }



    public static void showReson2(AuthFailNoticeAlertDialog instance, Context context, String reson) {
        if (instance == null) {
            instance = new AuthFailNoticeAlertDialog(context);
        }
        if (!instance.isShowing()) {
            instance.setMsg(reson);
            instance.show();
        }
    }
}
