/*
 * A dialog that collects a written reason and one of two mutually exclusive choices for an order,
 * then hands them to a caller-supplied callback. Callers build it through the static factory,
 * which attaches the callback, and call setOrderId before the user confirms. The two choice views
 * act like a radio pair, with the first selected at start. On confirm the reason must be
 * non-empty, the dialog closes, and the callback receives the text, the order id and a state of 1
 * or 2 taken from the selection.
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

public class UserOrderComplainDialog extends AlertDialog implements View.OnClickListener
{
    public static final String TAG = "UserOrderComplainDialog";

    @BindView(R.id.dialog_userorder_complain_tuikuang)
    TextView       tuiKuang;
    @BindView(R.id.dialog_userorder_complain_redo)
    TextView       reDo;
    @BindView(R.id.dialog_userorder_complain_why)
    EditText       complainWhy;
    /**
     * Receives the result; if null, a valid confirm neither closes the dialog nor reports
     * anything.
     */
    UserOrderComplain mUserOrderComplain;
    /**
     * Stays null until setOrderId is called and is passed to the callback unchanged.
     */
    private String orderId;

    protected UserOrderComplainDialog(Context context)
    {
        super(context);
        init(context);
    }

    protected UserOrderComplainDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected UserOrderComplainDialog(Context context, int theme)
    {
        super(context, theme);
        init(context);
    }

    private void init(Context context)
    {
        // Inflated without a parent because setView hands the view to the AlertDialog; binding
        // must follow inflation so the annotated fields are found in this view.
        final View ui = LayoutInflater.from(context).inflate(R.layout.dialog_userorder_complain, null);
        setView(ui);
        ButterKnife.bind(this, ui);
        // Default choice, so the reported state is 1 unless the user taps the other option.
        tuiKuang.setSelected(true);
    }

    /**
     * The constructors are protected, so code outside this package creates the dialog here; the
     * order id still has to be set separately.
     */
    public static UserOrderComplainDialog getUserOrderComplainDialog(Activity ac, UserOrderComplain complain)
    {
        final UserOrderComplainDialog dialog = new UserOrderComplainDialog(ac);
        dialog.setComplain(complain);
        return dialog;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    private void setComplain(UserOrderComplain complain)
    {
        mUserOrderComplain = complain;
    }


    /**
     * ButterKnife routes clicks on these four views here; each option case selects one view and
     * deselects the other, so exactly one stays selected.
     */
    @OnClick({R.id.dialog_userorder_complain_cancel, R.id.dialog_userorder_complain_sure, R.id.dialog_userorder_complain_redo, R.id.dialog_userorder_complain_tuikuang})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_userorder_complain_cancel:
                cancel();
                break;
            case R.id.dialog_userorder_complain_tuikuang:
                tuiKuang.setSelected(true);
                reDo.setSelected(false);
                break;
            case R.id.dialog_userorder_complain_redo:
                tuiKuang.setSelected(false);
                reDo.setSelected(true);
                break;
            case R.id.dialog_userorder_complain_sure:
                if (checkForm())
                {
                    if (mUserOrderComplain != null)
                    {
                        // The dialog is closed before the callback runs, so the callback may
                        // safely open other UI.
                        cancel();
                        // Selected first option gives 1, anything else gives 2; for example, after
                        // tapping reDo, tuiKuang is unselected and the state is 2.
                        mUserOrderComplain.complain(complainWhy.getText().toString(), orderId, !tuiKuang.isSelected() ? 2 : 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkForm()
    {
        // TextUtils.isEmpty checks only for null or zero length, so a reason made only of spaces
        // passes.
        boolean why = complainWhy != null && !TextUtils.isEmpty(complainWhy.getText().toString());

        if (!why)
        {
            ToastUtil.showToast("请填写理由");
        }
        return why;
    }

    public interface UserOrderComplain
    {
        /**
         * @param state   1 退款 2 重新完成订单
         */
        void complain(String why, String orderId, int state);
    }
}
