/*
 * A dialog that shows contact details fetched for an order and lets the user enter a requirement
 * text before confirming. Setting the order id starts an HTTP GET, and the dialog itself is the
 * HTTP callback, so a successful reply fills the email and phone views. Either button closes the
 * dialog; confirm also passes the order id and the entered text to the callback set with
 * setmUserOrderUnAgree. The callback and the order id are both set after the factory creates the
 * dialog.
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

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import org.json.JSONObject;

public class UserOrderUnAgreeDialog extends AlertDialog implements View.OnClickListener, HttpCallBackInterface<JSONObject>
{

    public static final String TAG                        = "UserOrderUnAgreeDialog";
    /**
     * Tag sent with the contact request and handed back to the HTTP callbacks, which do not check
     * it.
     */
    public static final int    REQUEST_GET_ORDER_CONTACT  = 1001;
    private             TextView mLawEmail;
    private             TextView mLawPhone;
    private             EditText mRequire;
    UserOrderUnAgree mUserOrderUnAgree;
    private String orderId;

    /**
     * Also starts the contact request, so call it once the dialog exists; each call sends a new
     * request, and a null or empty id sends none.
     */
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
        getContact();
    }

    protected UserOrderUnAgreeDialog(Context context)
    {
        super(context);
        init(context);
    }

    protected UserOrderUnAgreeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected UserOrderUnAgreeDialog(Context context, int theme)
    {
        super(context, theme);
        init(context);
    }

    /**
     * Views are looked up and listeners attached by hand instead of through annotations, so the
     * class must implement OnClickListener itself.
     */
    private void init(Context context)
    {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_user_order_unagree, null);
        mLawEmail = (TextView) ButterKnife.findById(ui, R.id.dialog_user_order_unagree_email);
        mLawPhone = (TextView) ButterKnife.findById(ui, R.id.dialog_user_order_unagree_phone);
        mRequire = (EditText) ButterKnife.findById(ui, R.id.dialog_user_order_unagree_require);
        ButterKnife.findById(ui, R.id.dialog_user_order_unagree_cancel).setOnClickListener(this);
        ButterKnife.findById(ui, R.id.dialog_user_order_unagree_sure).setOnClickListener(this);
        setView(ui);
    }

    private void getContact()
    {
        if (TextUtils.isEmpty(orderId))
        {
            return;
        }

        // The URL is built from a string resource filled with the order id.
        String url = LxUrlUtil.getUrl(getContext(), R.string.url_user_orders_contact, orderId);
        HttpClientProxy.getInstance().get(getOwnerActivity(), url, this, REQUEST_GET_ORDER_CONTACT);
    }

    @Override
    public void onClick(View v)
    {
        // Closing comes first for both buttons, so even a confirm with no callback set still
        // closes the dialog.
        cancel();

        switch (v.getId())
        {
            case R.id.dialog_user_order_unagree_cancel:
                break;
            case R.id.dialog_user_order_unagree_sure:
                if (mUserOrderUnAgree != null)
                {
                    // Unlike the other order dialogs, the text is not checked, so an empty
                    // requirement is passed on as an empty string.
                    mUserOrderUnAgree.userOrderUnAgree(orderId, mRequire.getText().toString());
                }
                break;
        }
    }

    public void setmUserOrderUnAgree(UserOrderUnAgree mUserOrderUnAgree)
    {
        this.mUserOrderUnAgree = mUserOrderUnAgree;
    }

    public interface UserOrderUnAgree
    {
        /**
         * 不同意
         */
        void userOrderUnAgree(String orderId, String require);
    }

    public static UserOrderUnAgreeDialog getUserOrderUnAgreeDialog(Activity ac)
    {
        final UserOrderUnAgreeDialog dialog = new UserOrderUnAgreeDialog(ac);

        return dialog;
    }

    /**
     * Returns silently when the result is not a success or has no data object; optString yields an
     * empty string for a missing key, so an absent email or number is shown as empty text.
     */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode)
    {
        if (!MResultUtil.isSuccess(object))
        {
            return;
        }

        final JSONObject jsonObject = MResultUtil.getObjDATA(object);
        if (jsonObject == null)
        {
            return;
        }

        final String email = jsonObject.optString("email");
        final String cellNum = jsonObject.optString("cellNum");
        setContact(email, cellNum);
    }

    /**
     * Failures are ignored, so the contact views keep whatever the layout shows.
     */
    @Override
    public void onHttpError(String url, String msg, int RequestCode, int StatusCode)
    {

    }

    private void setContact(String email, String cellNum)
    {
        MTextViewUtil.setText(mLawEmail, email);
        MTextViewUtil.setText(mLawPhone, cellNum);
    }

    @Override
    public void onHttpComplete(String url, int RequestCode)
    {

    }
}
