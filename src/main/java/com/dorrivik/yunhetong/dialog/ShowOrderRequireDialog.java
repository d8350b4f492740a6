/*
 * Read-only dialog that shows who placed an order request, the contract title and the request
 * text, with one close control. Each constructor inflates the layout and binds the three text
 * views and the close handler through ButterKnife. After that, setRequireInfo fills the views. The
 * factory uses only the one-argument constructor.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;

public class ShowOrderRequireDialog extends AlertDialog {
    private static final String TAG = "AddLinkManAlertDialog";
    @BindView(R.id.dialog_order_require_username)
    TextView mUserName;
    @BindView(R.id.dialog_order_require_contracttitle)
    TextView mContractTitle;
    @BindView(R.id.dialog_order_require_requireinfo)
    TextView mRequireInfo;

    public ShowOrderRequireDialog(Context context) {
        super(context);
        init(context);
    }

    public ShowOrderRequireDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ShowOrderRequireDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_show_order_require, null);
        ButterKnife.bind(this, ui);
        setView(ui);
    }

    /**
     * Only the close control is bound to this handler, so the switch has a single case and every
     * click that arrives here cancels the dialog.
     */
    @OnClick(R.id.dialog_order_require_close)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_order_require_close:
                cancel();
                break;
        }
    }

    public static ShowOrderRequireDialog getShowOrderRequireDialog(Context context) {
        ShowOrderRequireDialog dialog = new ShowOrderRequireDialog(context);
        return dialog;
    }

    /**
     * Fills the three views through MTextViewUtil, passing an extra empty-string argument each
     * time. The views must already be bound, which every constructor ensures.
     */
    public void setRequireInfo(String userName, String contractTitle, String demand) {
        MTextViewUtil.setText(mUserName, userName, "");
        MTextViewUtil.setText(mContractTitle, contractTitle, "");
        MTextViewUtil.setText(mRequireInfo, demand, "");
    }
}
