/*
 * A dialog that collects a written reason with an agree or disagree choice for an order and passes
 * them to a callback. The static factory attaches the callback, and setOrderId supplies the order
 * before confirming. The two choice views toggle so only one is selected, with the agree view
 * selected initially. On confirm the text must be non-empty; the dialog then closes and the
 * callback receives the text, the order id and state 1 or 2.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

public class UserOrderFeedBackDialog extends AlertDialog
{
    public static final String TAG = "UserOrderComplainDialog";

    @BindView(R.id.dialog_userorder_feedback_ok)
    TextView       ok;
    @BindView(R.id.dialog_userorder_feedback_ok_not)
    TextView       ok_not;
    @BindView(R.id.dialog_userorder_feedback_why)
    EditText       complainWhy;
    /**
     * Callback for the result; when null, a valid confirm does nothing and the dialog stays open.
     */
    UserOrderFeedBack mUserOrderComplain;
    private String orderId;

    protected UserOrderFeedBackDialog(Context context)
    {
        super(context);
        init(context);
    }

    protected UserOrderFeedBackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected UserOrderFeedBackDialog(Context context, int theme)
    {
        super(context, theme);
        init(context);
    }

    private void init(Context context)
    {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_userorder_feedback, null);
        // Binding runs before setView here; the order does not matter because binding only needs
        // the inflated view.
        ButterKnife.bind(this, ui);
        ok.setSelected(true);
        setView(ui);
    }

    /**
     * Protected constructors make this the entry point from outside the package; the order id is
     * set afterwards with setOrderId.
     */
    public static UserOrderFeedBackDialog getUserOrderFeedBackDialog(Activity ac, UserOrderFeedBack complain)
    {
        final UserOrderFeedBackDialog dialog = new UserOrderFeedBackDialog(ac);
        dialog.setComplain(complain);
        return dialog;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    private void setComplain(UserOrderFeedBack complain)
    {
        mUserOrderComplain = complain;
    }


    /**
     * Receives clicks through the ButterKnife binding alone, since the class does not register
     * itself as a click listener.
     */
    @OnClick({R.id.dialog_userorder_feedback_cancel, R.id.dialog_userorder_feedback_sure, R.id.dialog_userorder_feedback_ok, R.id.dialog_userorder_feedback_ok_not})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_userorder_feedback_cancel:
                cancel();
                break;
            case R.id.dialog_userorder_feedback_ok_not:
                ok.setSelected(false);
                ok_not.setSelected(true);
                break;
            case R.id.dialog_userorder_feedback_ok:
                ok.setSelected(true);
                ok_not.setSelected(false);
                break;
            case R.id.dialog_userorder_feedback_sure:
                if (checkForm())
                {
                    if (mUserOrderComplain != null)
                    {
                        cancel();
                        // State is 1 while ok is selected and 2 otherwise; for example, tapping
                        // ok_not then confirming reports 2.
                        mUserOrderComplain.orderFeedBack(complainWhy.getText().toString(), orderId, !ok.isSelected() ? 2 : 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkForm()
    {
        // Returns false with a toast when the field is missing or the text has zero length;
        // whitespace-only text is accepted.
        boolean why = complainWhy != null && !TextUtils.isEmpty(complainWhy.getText().toString());

        if (!why)
        {
            ToastUtil.showToast("请填写理由");
        }
        return why;
    }

    public interface UserOrderFeedBack
    {
        /**
         * @param state   1/同意 2/不同意
         */
        void orderFeedBack(String content, String orderId, int state);
    }
}
