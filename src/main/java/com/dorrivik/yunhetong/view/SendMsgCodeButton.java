/*
 * A verification-code button that checks for an 11-character phone number, passes it to a
 * SendIdenCodeButton listener, and counts down 60 seconds once sendCountdownMsg is called. The
 * countdown works like SendIdenCodeButton's, but this button shows grey text while counting and
 * switches to a second color when it re-enables. isRuning is public here, so outside code can read
 * or change the running state.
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

public class SendMsgCodeButton extends AppCompatTextView implements View.OnClickListener {
    public static final String TAG = "SendIdenCodeButton";
    /**
     * isRuning is set on every tick that schedules another, and cleared on the final tick.
     */
    public AtomicBoolean isRuning = new AtomicBoolean(false);
    private int count = 60;
    private Handler mHandler;
    public static final int MSG_DATE = 1;
    public Context mContext;
    public TextView mPhoneEdit;
    public String mPhone;
    public SendIdenCodeButton.SendIdenCodeButtonListener mSendIdenCodeButtonListener;

    public void setPhoneEdit(TextView phoneEdit) {
        this.mPhoneEdit = phoneEdit;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setmSendIdenCodeButtonListener(SendIdenCodeButton.SendIdenCodeButtonListener mSendIdenCodeButtonListener) {
        this.mSendIdenCodeButtonListener = mSendIdenCodeButtonListener;
    }

    public SendMsgCodeButton(Context context) {
        super(context);
        init(context);

    }

    public SendMsgCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendMsgCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(getResources().getColor(R.color.color5_999999));
        setOnClickListener(this);

        // The Handler is created on the constructing thread's Looper, normally the UI thread, so
        // setText and setEnabled run there. From count 60 the ticks show 59 down to 1. The 60th
        // tick, at count 1, stops rescheduling and resets the label.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Message msg2 = mHandler.obtainMessage(MSG_DATE);
                if (count > 1) {
                    mHandler.sendMessageDelayed(msg2, 1000);
                    isRuning.set(true);

                } else {
                    isRuning.set(false);
                }
                count--;
                if (count != 0) {
                    setText(count + "秒后再次获取");

                    setEnabled(false);
                    setTextColor(getResources().getColor(R.color.color5_999999));
                } else {
                    setText("获取验证码");
                    setEnabled(true);
                    // The second color marks the button as clickable again after the countdown
                    // ends.
                    setTextColor(getResources().getColor(R.color.color5_4081ff));
                }
            }
        };
    }

    @Override
    public void onClick(View v) {

        // The check passes if either the edit text or mPhone has at least 11 characters. Otherwise
        // a toast asks for a correct phone number.
        if ((mPhoneEdit != null && !TextUtils.isEmpty(mPhoneEdit.getText()) && mPhoneEdit.getText().length() >= 11)
                || (!TextUtils.isEmpty(mPhone) && mPhone.length() >= 11)) {

            if (!isRuning.get() && mSendIdenCodeButtonListener != null) {
                Lx.d(TAG, "mSendIdenCodeButtonListener");

                // Whenever mPhoneEdit is set, its text is the one sent, even when only mPhone
                // passed the 11-character check. mPhone is sent only when there is no edit view.
                if (mPhoneEdit == null) {
                    mSendIdenCodeButtonListener.send(mPhone);
                } else {
                    mSendIdenCodeButtonListener.send(mPhoneEdit.getText().toString());
                }

            }
        } else {
            ToastUtil.showToast("请输入正确的手机号");
        }

    }

    /**
     * Like the other button, the countdown starts only when the caller asks for it. It resets
     * count to 60 and posts the first tick one second later.
     */
    public void sendCountdownMsg() {
        count = 60;
        isRuning.set(true);
        Message msg2 = mHandler.obtainMessage(MSG_DATE);
        mHandler.sendMessageDelayed(msg2, 1000);

    }

    public interface SendIdenCodeButtonListener {
        void send(String phone);
    }

}
