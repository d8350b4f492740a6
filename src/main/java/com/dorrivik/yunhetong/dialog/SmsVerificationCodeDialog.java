/*
 * Dialog for entering an SMS verification code during contract signing. It requests a code from
 * the server, blocks new requests during a countdown, and passes a code that passes validation to
 * an ObtainValueListener. Calling show() sends a request right away by simulating a tap on the
 * get-code button. The request is posted through HttpClientProxy with this dialog as the callback.
 * A successful reply shows the masked phone number and starts the 60-second TimeCount, which hides
 * the button behind a seconds counter. Cancel and every dismiss stop the countdown and restore the
 * button.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.regexp.SmsVerificationRegexpCheck;

import java.util.Map;

import org.json.JSONObject;

public class SmsVerificationCodeDialog extends AlertDialog implements View.OnClickListener,
        HttpCallBackInterface<JSONObject> {

    EditText smsCode;
    TextView resultHint;
    Button smsCodebtn;
    LinearLayout hint_view;
    TextView hintText;
    /**
     * Used both to inflate the layout and, after a cast, as the Activity given to the HTTP proxy,
     * so getSmsCode needs it to be an Activity.
     */
    public Context mContext;
    /**
     * Set only by the constructor that takes a listener; the other two constructors leave it null.
     */
    private ObtainValueListener mListener;
    /**
     * Zero means no contract; getSmsCode then leaves the parameter out of the request.
     */
    public long contractId;
    /**
     * Request code that onHttpOk checks, so only replies to this request can start the countdown.
     */
    private static final int requestId = 1001;

    public SmsVerificationCodeDialog(Context context, ObtainValueListener obtainValueListener) {
        super(context);
        mContext = context;
        mListener = obtainValueListener;
        initView();
    }

    public SmsVerificationCodeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    public SmsVerificationCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_smsverification_code, null);
        smsCode = ButterKnife.findById(view, R.id.sms_code_et);
        resultHint = ButterKnife.findById(view, R.id.smscode_result_hint);
        hint_view = ButterKnife.findById(view, R.id.hint_text_view);
        hintText = ButterKnife.findById(view, R.id.hint_text_tv);
        smsCodebtn = ButterKnife.findById(view, R.id.get_smscode_btn);
        smsCodebtn.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
        smsCodebtn.setOnClickListener(this);
        ButterKnife.findById(view, R.id.send_smscode_btn).setOnClickListener(this);
        ButterKnife.findById(view, R.id.cancel_btn).setOnClickListener(this);
        setView(view);
        // One timer is created per dialog and reused; CountDownTimer.start begins again from the
        // full duration each time it is called.
        timeCount = new TimeCount(time, time_once);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_smscode_btn:
                // The keyboard is closed before validation, so it hides whether or not the entered
                // code is accepted.
                MKeyBoardUtils.closeKeybord(smsCode.getWindowToken());
                confirm();
                break;
            case R.id.get_smscode_btn:
                getSmsCode();
                break;
            case R.id.cancel_btn:
                resultHint.setVisibility(View.GONE);
                dismiss();
                cancelTimeCount();
                break;

        }
    }


    /**
     * 自动填入短信验证码
     */
    public void setMsgCode(final String body) {
        // Posting to the EditText runs setText on its UI thread, so callers on other threads can
        // use this method. The inner null check repeats the guard at the moment the runnable runs.
        if (smsCode != null) {
            smsCode.post(new Runnable() {
                @Override
                public void run() {
                    if (smsCode != null) {
                        smsCode.setText(body);
                    }
                }
            });
        }
    }

    private void confirm() {
        String smsCodeStr = smsCode.getText().toString().trim();
        // Input rejected by SmsVerificationRegexpCheck is dropped without feedback here; the
        // listener receives only trimmed codes that passed the check.
        if (!SmsVerificationRegexpCheck.validate(smsCodeStr)) {
            return;
        }
        mListener.ObtainValue(smsCodeStr);
    }

    private void getSmsCode() {
        Map<String, Object> params = new ArrayMap<>();
        // Example: contractId 0 sends an empty map, while contractId 42 sends contractId=42.
        if (0 != contractId) {
            params.put("contractId", contractId);
        }
        String url = LxUrlUtil.getUrl(mContext, R.string.url_contract_sendsignsms);
        // The cast needs mContext to be an Activity; any other Context type throws
        // ClassCastException here.
        HttpClientProxy.getInstance().post((Activity) mContext, url, this, requestId, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {

        // Both checks must pass. A reply carrying a different request code, or one that
        // MResultUtil.isSuccess rejects, goes to the else branch.
        if (RequestCode == requestId && MResultUtil.isSuccess(object, true)) {
            resultHint.setVisibility(View.VISIBLE);
            // The number comes from UserManager.getOmitCellNum through getUserTel.
            resultHint.setText("已发送验证码至手机:" + getUserTel());
            smsCodebtn.setBackgroundResource(R.color.gray_alph30);
            timeCount.start();
        } else {
            // A missing code field reads as -1. Only code 207 closes the dialog; other failures
            // leave it open with the button usable.
            int code = object.optInt("code", -1);
            if (code == 207) {
                dismiss();
            }
        }

    }

    private String getUserTel() {
        String tel = UserManager.getOmitCellNum();
        return tel;
    }

    /**
     * A transport failure only shows a toast; no countdown starts, so the get-code button stays
     * available.
     */
    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {
        ToastUtil.showToast(R.string.get_sms_code_failure_hint);
    }

    @Override
    public void onHttpComplete(String url, int RequestCode) {

    }

    TimeCount timeCount;

    /**
     * Counts down the 60 000 ms given in initView in 1 000 ms steps, hiding the get-code button
     * and showing the remaining seconds in its place.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            smsCodebtn.setVisibility(View.GONE);
            hint_view.setVisibility(View.VISIBLE);
            // Integer division rounds down, so 59 400 ms left shows as "59s".
            hintText.setText((millisUntilFinished / 1000) + "s");
            // When the rounded-down seconds reach 1, the button is restored and the timer
            // cancelled, so the button returns about a second before the full minute ends.
            if (millisUntilFinished / 1000 == 1) {
                smsCodebtn.setVisibility(View.VISIBLE);
                hint_view.setVisibility(View.GONE);
                smsCodebtn.setClickable(true);
                smsCodebtn.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
                smsCodebtn.setText(R.string.get_sms_code);
                timeCount.cancel();
            }
        }

        /**
         * Shows the timeout toast when the timer runs to its end without being cancelled.
         */
        @Override
        public void onFinish() {
            Toast.makeText(mContext, R.string.get_sms_code_timeout_hint, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the get-code button to its idle state and stops the countdown. Used by Cancel and dismiss.
     */
    public void cancelTimeCount() {
        smsCodebtn.setVisibility(View.VISIBLE);
        hint_view.setVisibility(View.GONE);
        smsCodebtn.setClickable(true);
        smsCodebtn.setText(R.string.get_sms_code);
        smsCodebtn.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
        // Cancelling a timer that was never started has no effect, so this can run before any code
        // was requested.
        timeCount.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelTimeCount();
    }

    @Override
    public void show() {
        // The window is shown first, then a code is requested through the same path as a tap on
        // the get-code button, so each show() sends one request.
        super.show();
        if (smsCodebtn != null) {
            onClick(smsCodebtn);
        }
    }

    /**
     * Countdown length and tick interval in milliseconds, 60 000 and 1 000.
     */
    private static final long time = 1000 * 60;
    private static final long time_once = 1000;

    public interface ObtainValueListener {
        void ObtainValue(String value);
    }
}
