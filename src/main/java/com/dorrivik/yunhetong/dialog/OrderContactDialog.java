/*
 * Shows an order's contact phone number and email in a dialog and lets the user copy either one to
 * the system clipboard. Each constructor inflates the same layout and binds its views through
 * ButterKnife before calling setView, so setContact can be called right after construction. The
 * bound click handler sends the close control to cancel and each copy control to the static copy
 * helper, which reads the text currently shown in the matching view.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

public class OrderContactDialog extends AlertDialog implements View.OnClickListener {
    private static final String TAG = "AddLinkManAlertDialog";
    @BindView(R.id.dialog_order_contact_cellNum)
    TextView mCellNum;
    @BindView(R.id.dialog_order_contact_email)
    TextView mEmail;

    public OrderContactDialog(Context context) {
        super(context);
        init(context);
    }

    public OrderContactDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public OrderContactDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * The layout is inflated without a parent and bound before setView, so both text fields are
     * set by the time any constructor returns.
     */
    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_order_contact, null);
        ButterKnife.bind(this, ui);
        setView(ui);
    }

    /**
     * Writes into the bound views, so it only works after init has run, which every constructor
     * does.
     */
    public void setContact(String email, String cellNum) {
        MTextViewUtil.setText(mCellNum, cellNum);
        MTextViewUtil.setText(mEmail, email);
    }

    @OnClick({R.id.dialog_order_contact_close, R.id.dialog_order_contact_cellNum_copy, R.id.dialog_order_contact_email_copy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_order_contact_close:
                cancel();
                break;
            case R.id.dialog_order_contact_cellNum_copy:
                // Copies what the view currently shows, not the arguments last passed to
                // setContact.
                copy(getContext(),mCellNum);
                break;
            case R.id.dialog_order_contact_email_copy:
                copy(getContext(),mEmail);
                break;
        }
    }

    public static OrderContactDialog getOrderContactDialog(Context context) {
        OrderContactDialog dialog = new OrderContactDialog(context);
        return dialog;
    }

    /**
     * Puts the view's current text on the clipboard as plain text with a null label, then shows a
     * toast. A null view or empty text returns early, so nothing is copied and no toast appears.
     * The method is static, so any caller can pass its own Context and TextView.
     */
    public static void copy(Context context,TextView textV){
        if(textV==null||TextUtils.isEmpty(textV.getText())){
            return;
        }
        //获取剪贴板管理器：
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, textV.getText().toString());
// 将ClipData内容放到系统剪贴板里。
        cmb.setPrimaryClip(mClipData);
        ToastUtil.showToast("已复制到粘贴板");
    }
}
