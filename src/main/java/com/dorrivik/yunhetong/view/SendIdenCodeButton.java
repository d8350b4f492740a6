/*
 * A text button for requesting a verification code that validates a phone number, hands it to a
 * listener, and runs a 60-second countdown. onClick picks the number from mPhoneEdit or mPhone.
 * The click itself does not start the countdown: the caller must call sendCountdownMsg, for
 * example once the send succeeds. The Handler then ticks once a second and rewrites the label
 * until it re-enables the button. isRuning and count are the state shared between these steps.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class SendIdenCodeButton extends AppCompatTextView implements View.OnClickListener{
    public static final String TAG = "SendIdenCodeButton";
    /**
     * While this flag is true, clicks do not reach the listener, so no second request starts
     * during a countdown.
     */
    private AtomicBoolean isRuning = new AtomicBoolean(false);
    private int count = 60;
    private Handler mHandler;
    public static final int  MSG_DATE = 1;
    public Context mContext;
    public TextView mPhoneEdit;
    public String mPhone;
    public SendIdenCodeButtonListener mSendIdenCodeButtonListener;

    public void setPhoneEdit(TextView phoneEdit) {
        this.mPhoneEdit = phoneEdit;
    }

    public void setPhone(String phone){
        mPhone = phone;
    }

    public void setmSendIdenCodeButtonListener(SendIdenCodeButtonListener mSendIdenCodeButtonListener) {
        this.mSendIdenCodeButtonListener = mSendIdenCodeButtonListener;
    }

    public SendIdenCodeButton(Context context) {
        super(context);
        init(context);

    }

    public SendIdenCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendIdenCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(getResources().getColor(R.color.color5_white));
        setOnClickListener(this);

        // A no-argument Handler binds to the Looper of the thread that builds the view, so the
        // ticks and text updates run on that thread.
        mHandler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Message msg2 = mHandler.obtainMessage(MSG_DATE);
                // Each tick schedules the next while count > 1. Starting from 60, the ticks show
                // 59, 58 and so on down to 1. The tick that runs at count 1 clears isRuning, drops
                // count to 0 and restores the label, giving 60 ticks over about 60 seconds.
                if (count > 1){
                    mHandler.sendMessageDelayed(msg2,1000);

                }else {
                    isRuning.set(false);
                }
                count--;
                if (count != 0){
                    setText(count+"秒后再次获取");

                    setEnabled(false);
                }else {
                    setText("获取验证码");
                    setEnabled(true);

                }
            }
        };
    }

    @Override
    public void onClick(View v) {

        // Accepted when either source has at least 11 chars. The mPhoneEdit text is sent when it
        // qualifies, otherwise mPhone.
        if ((mPhoneEdit != null && !TextUtils.isEmpty(mPhoneEdit.getText()) && mPhoneEdit.getText().length() >= 11)
                || (!TextUtils.isEmpty(mPhone) && mPhone.length() >= 11)){

            // A click is dropped when no listener is set or a countdown is running.
            if (!isRuning.get() && mSendIdenCodeButtonListener != null){
                Lx.d(TAG, "mSendIdenCodeButtonListener");

                // mPhoneEdit takes priority. mPhone is sent only when the edit view is missing,
                // empty or shorter than 11 characters.
                if (mPhoneEdit == null || TextUtils.isEmpty(mPhoneEdit.getText()) || mPhoneEdit.getText().length() < 11){
                    mSendIdenCodeButtonListener.send(mPhone);
                }else {
                    mSendIdenCodeButtonListener.send(mPhoneEdit.getText().toString());
                }

            }
        }else {
            ToastUtil.showToast("请输入正确的手机号");
        }

    }

    /**
     * This resets count to 60 before posting, so a restarted countdown begins again from 60.
     */
    public void sendCountdownMsg() {
        count = 60;
        isRuning.set(true);
        Message msg2 = mHandler.obtainMessage(MSG_DATE);
        mHandler.sendMessageDelayed(msg2,1000);

    }

    public interface SendIdenCodeButtonListener{
        void send(String phone);
    }

}
