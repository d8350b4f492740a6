/*
 * Builds three centered text rows in code and routes their taps through one onClick that compares
 * the tapped view with the stored fields. Cancel closes the dialog itself; the other two rows only
 * call the listener, which then has to dismiss the dialog.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置页的退出对话框: "切换账号"、"退出登录"、"取消". 前两项交给监听者处理 (由它关闭对话框).
 */
public class LogoutDialog extends AlertDialog implements View.OnClickListener {

    public interface OnLogoutDialogClickListener {
        void logout(LogoutDialog dialog);

        void changAccount(LogoutDialog dialog);
    }

    private OnLogoutDialogClickListener mListener;
    private final TextView mChangeAccount;
    private final TextView mLogout;
    private final TextView mCancel;

    public LogoutDialog(Context context) {
        super(context);
        LinearLayout ui = new LinearLayout(context);
        ui.setOrientation(LinearLayout.VERTICAL);
        mChangeAccount = addItem(ui, "切换账号");
        mLogout = addItem(ui, "退出登录");
        mCancel = addItem(ui, "取消");
        setView(ui);
    }

    /**
     * Each row uses this dialog as its click listener, so onClick tells the rows apart by
     * identity, since none of them has an id.
     */
    private TextView addItem(LinearLayout ui, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(this);
        ui.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setOnLogoutDialogClickListener(OnLogoutDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel works even with no listener; without one, the other rows do nothing and the
        // dialog stays open.
        if (v == mCancel) {
            dismiss();
        } else if (mListener != null) {
            if (v == mLogout) {
                mListener.logout(this);
            } else if (v == mChangeAccount) {
                mListener.changAccount(this);
            }
        }
    }
}
