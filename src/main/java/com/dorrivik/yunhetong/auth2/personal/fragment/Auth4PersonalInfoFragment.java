/*
 * Manual identity-entry screen with five input rows: name, ID card, bank card, bank-reserved phone
 * and SMS code. onViewCreated binds the views, creates the presenter and then runs initUI, which
 * needs the bound views. initUI pulls each row's inner EditText and attaches a watcher that keeps
 * one readiness flag per field. Submit turns on only when all five flags are true, and the code
 * button follows the phone flag unless a countdown is running. Clicks go to the presenter, which
 * reads values back through the space-stripping getters and can call startCountdown to start the
 * 60-second resend timer.
 */
package com.dorrivik.yunhetong.auth2.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.auth2.personal.presenter.Auth4PersonInfoPresenter;
import com.dorrivik.yunhetong.auth2.personal.v.IAuth4PersonnalInfoFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

/**
 * 确认身份手动填写页面
 */

public class Auth4PersonalInfoFragment extends BasePersonAuthFragment implements IAuth4PersonnalInfoFragment {
    public static final String TAG = Auth4PersonalInfoFragment.class.getSimpleName();
    /**
     * The countdown runs for 60,000 ms in total, with a tick every 1,000 ms.
     */
    private static final long time = 1000 * 60;
    private static final long time_once = 1000;

    @BindView(R.id.ev_name)
    CleanableEditeTextView cev_name;
    @BindView(R.id.ev_id_card)
    CleanableEditeTextView cev_id_card;
    @BindView(R.id.ev_card_numb)
    CleanableEditeTextView cev_card_numb;
    @BindView(R.id.ev_phone)
    CleanableEditeTextView cev_phone;
    @BindView(R.id.ev_code)
    CleanableEditeTextView cev_code;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.btn_submit)
    Button submit;
    @BindView(R.id.tv_switch)
    TextView switchAuthWay;

    /**
     * These fields stay null until initUI assigns them the wrapped EditTexts; the NotEmpty
     * annotations give each one an order from 1 to 5 and a message id.
     */
    @NotEmpty(order = 1, messageId = (R.string.vd_authinfo_realyname))
    EditText realyName;
    @NotEmpty(order = 2, messageId = (R.string.vd_authinfo_cardnum))
    EditText idCard;
    @NotEmpty(order = 3, messageId = (R.string.vd_authinfo_bank_cardnum))
    EditText card_numb;
    @NotEmpty(order = 4, messageId = (R.string.vd_authinfo_bank_phone_numb))
    EditText phone;
    @NotEmpty(order = 5, messageId = (R.string.sms_code_hint))
    EditText code;

    /**
     * counting is set to true by startCountdown and goes back to false in onFinish or
     * onDestroyView; while it is true, phone edits do not change the code button.
     */
    Auth4PersonInfoPresenter mAuthPresenter;
    TimeCount timeCount;
    boolean counting;

    public static BasePersonAuthFragment getInstance() {
        return new Auth4PersonalInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth4_personal_info_fg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before initUI, because initUI dereferences the bound rows and
        // buttons.
        ButterKnife.bind(this, view);
        mAuthPresenter = new Auth4PersonInfoPresenter(this);
        initUI();
    }

    private void initUI() {
        realyName = cev_name.getEditText();
        realyName.addTextChangedListener(new MyTextWatcher(R.id.ev_name));
        idCard = cev_id_card.getEditText();
        idCard.addTextChangedListener(new MyTextWatcher(R.id.ev_id_card));
        card_numb = cev_card_numb.getEditText();
        card_numb.addTextChangedListener(new MyTextWatcher(R.id.ev_card_numb));
        phone = cev_phone.getEditText();
        phone.addTextChangedListener(new MyTextWatcher(R.id.ev_phone));

        code = cev_code.getEditText();
        code.addTextChangedListener(new MyTextWatcher(R.id.ev_code));

        // One timer is built per view and reused each time a countdown starts.
        timeCount = new TimeCount(time, time_once);

        // Both buttons start disabled, matching the all-false readiness flags.
        changeBtnCodeStatue(getBtnCode(), false);
        changeBtnCodeStatue(getSubmit(), false);
    }

    @OnClick({R.id.tv_switch, R.id.btn_code, R.id.btn_submit})
    public void onClick(View v) {
        // Each action passes the host activity to the presenter; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_switch: {
                mAuthPresenter.switchAuth2(getActivity());
                break;
            }

            case R.id.btn_code: {
                mAuthPresenter.requestCode(getActivity());
                break;
            }

            case R.id.btn_submit: {
                mAuthPresenter.submit(getActivity());
                break;
            }
        }
    }

    @Override
    public String getRealName() {
        // Only plain spaces are removed, so "6222 0000" becomes "62220000"; other whitespace
        // passes through.
        return realyName.getText().toString().replace(" ", "");
    }

    @Override
    public String getIdCard() {
        return idCard.getText().toString().replace(" ", "");
    }

    @Override
    public String getCardNo() {
        return card_numb.getText().toString().replace(" ", "");
    }

    @Override
    public String getPrePhoneNumb() {
        return phone.getText().toString().replace(" ", "");
    }

    @Override
    public String getCode() {
        return code.getText().toString().replace(" ", "");
    }

    @Override
    public Button getBtnCode() {
        return btnCode;
    }

    @Override
    public Button getSubmit() {
        return submit;
    }

    @Override
    public boolean changeBtnCodeStatue(Button button, boolean able) {
        if (able) {
            button.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
            button.setTextColor(0xffffffff);
            button.setClickable(true);
        } else {
            button.setBackgroundResource(R.drawable.btn_selector_disabled);
            button.setTextColor(getResources().getColor(R.color.color_666666));
            button.setClickable(false);
        }
        return true;
    }

    @Override
    public void startCountdown(Button button) {
        // The button argument is not read; the timer always updates the btnCode field.
        counting = true;
        timeCount.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops later ticks from writing to btnCode after the view is torn down.
        if (timeCount != null) {
            timeCount.cancel();
        }
        counting = false;
        super.onDestroyView();
    }

    @Override
    public void cancelCountdown(Button button) {

    }

    @Override
    public void gotoNext() {
    }

    @Override
    public Activity getmContext() {
        return getActivity();
    }

    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //参数millisInFuture表示以毫秒为单位倒计时的总数 例如millisInFunture=1000表示1秒 参数countDownInterval
            // 表示间隔多少毫秒调用一次onTick方法 例如countDownInterval =1000 表示每1000毫秒调用一次onTick
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is shown in whole seconds by integer division, so 45,900 ms shows as
            // 45. Clickability is forced off again on every tick.
            btnCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            btnCode.setClickable(false);
        }

        @Override
        public void onFinish() {  //计时完毕时触发
            // After the timer ends, the code button is re-enabled whatever the current phone flag
            // is.
            counting = false;
            btnCode.setText("重新获取验证码");
            changeBtnCodeStatue(getBtnCode(), true);
        }
    }

    /**
     * Readiness flags, one per field, all false at first and written only by MyTextWatcher.
     */
    boolean nameable;
    boolean idCardable;
    boolean card_numbable;
    boolean codeable;
    boolean phoneable;

    /**
     * The layout id given to the constructor tells the watcher which flag its field controls.
     */
    class MyTextWatcher implements TextWatcher {
        int resId;

        public MyTextWatcher(int resid) {
            this.resId = resid;
        }

        /**
         * 输入框，编辑前的状态
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * 输入过程中，执行的方法
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        /**
         * 输入后，显示的内容
         */
        @Override
        public void afterTextChanged(Editable editable) {
            switch (resId) {
                case R.id.ev_name: {
                    nameable = !TextUtils.isEmpty(editable.toString());
                    break;
                }

                case R.id.ev_id_card: {
                    idCardable = !TextUtils.isEmpty(editable.toString());
                    break;
                }

                case R.id.ev_card_numb: {
                    card_numbable = !TextUtils.isEmpty(editable.toString());
                    break;
                }

                case R.id.ev_phone: {
                    // Needs at least 11 characters of the raw text, spaces included, so a 10-digit
                    // entry leaves the flag false. The isEmpty test is already covered by the
                    // length test.
                    phoneable = !TextUtils.isEmpty(editable.toString()) && editable.toString().length() >= 11;
                    // During a countdown the timer owns the code button, so typing in the phone
                    // field does not re-enable it.
                    if (!counting) {
                        changeBtnCodeStatue(btnCode, phoneable);
                    }
                    break;
                }

                case R.id.ev_code: {
                    codeable = !TextUtils.isEmpty(editable.toString());
                    break;
                }
            }

            // The result is recomputed after every edit to any field, so clearing one field
            // disables submit again at once.
            boolean able = nameable && idCardable && card_numbable && phoneable && codeable;
            changeBtnCodeStatue(submit, able);
        }
    }
}
