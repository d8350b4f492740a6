/*
 * Dialog that shows a user name, a scrollable content text and a time, with a close button. init
 * looks up the views by id without ButterKnife and keeps them in public fields. show(name,
 * content, time) fills the views and opens the dialog, and the close button cancels it.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;

public class ShowPositalDailog extends AlertDialog implements View.OnClickListener {
    private static final String TAG = "ShowPositalDailog";

    public TextView mUserName;
    public TextView mContent;
    public TextView mTime;
    public Button mClosed;

    public ShowPositalDailog(Context context) {
        super(context);
        init(context);
    }

    public ShowPositalDailog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ShowPositalDailog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_show_posital, null);
        setView(ui);
        mUserName = (TextView) ui.findViewById(R.id.dialog_show_posital_user);
        mContent = (TextView) ui.findViewById(R.id.dialog_show_posital_content);
        // Lets the content TextView scroll its own text, so long content stays inside the layout
        // instead of stretching the dialog.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTime = (TextView) ui.findViewById(R.id.dialog_show_posital_time);
        mClosed = (Button) ui.findViewById(R.id.dialog_show_posital_close);
        // This is the only view that registers the dialog as listener, so onClick can cancel
        // without checking the id.
        mClosed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        cancel();
    }

    /**
     * Calling this again while the dialog is visible only replaces the three texts; the isShowing
     * check skips a repeated show call.
     */
    public void show(String name, String content, String time) {
        MTextViewUtil.setText(mUserName, name);
        MTextViewUtil.setText(mContent, content);
        MTextViewUtil.setText(mTime, time);
        if (!isShowing()) {
            show();
        }
    }
}
