/*
 * Dialog for entering a contract reminder's title and date. Touching the date field opens a date
 * picker, and the picked date replaces the field's text. On confirm, the form is validated through
 * the @NotEmpty annotations, the title is stripped of spaces and limited to 70 characters, and
 * only then are title and date handed to the listener along with the dialog. Confirm never closes
 * the dialog itself, while cancel does.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

public class ContractNoticeAddDialog extends AlertDialog implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "ContractNoticeAddDialog";

    public Context mContext;
    public DatePickerDialog mDatePickerDialog;

    @NotEmpty(messageId = R.string.vd_setnotice_msg, order = 1)
    @BindView(R.id.notice_setting_title)
    EditText mTitle;

    @NotEmpty(messageId = R.string.vd_setnotice_time, order = 2)
    @BindView(R.id.notice_setting_time)
    EditText mTime;



    ContractNoticeAddListner ls;

    public void showTimeDialog() {
        // The picker is built once on first use and reused, so its date range is fixed when it is
        // first created.
        if (mDatePickerDialog == null) {
            mDatePickerDialog= DatePickerDialogExtra.getDialog(mContext,this);

        }
        if (!mDatePickerDialog.isShowing()) {
            mDatePickerDialog.show();
        }
    }

    public ContractNoticeAddDialog(Context context) {
        super(context);
        init(context);
    }

    public ContractNoticeAddDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ContractNoticeAddDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        View ui = LayoutInflater.from(context).inflate(R.layout.contract_notice_add_dialog, null);
        ButterKnife.bind(this, ui);
        setView(ui);
        // Touches on the date field open the picker and return true, consuming the event so the
        // field never takes the touch for editing.
        mTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showTimeDialog();
                return true;
            }
        });


        mTitle.setText("");
        // The date field is prefilled, so the @NotEmpty check on mTime passes even if the picker
        // is never opened.
        mTime.setText(MTimeUtil.getNextDay(1));
    }


    public void setSureClick(ContractNoticeAddListner ls) {
        this.ls = ls;
    }

    @OnClick({R.id.notice_setting_dialog_sure, R.id.notice_setting_dialog_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_setting_dialog_sure:
                String title = mTitle.getText().toString().trim();
                String time = mTime.getText().toString();

                if (!checkForm()) {
                    return;
                }

                // All spaces, inner ones included, are removed before the length check, so a
                // 75-character title with 10 spaces counts as 65 and passes.
                title = title.replace(" ", "");
                if (title.length() > 70) {
                    ToastUtil.showToast("提醒标题不能超过70个字");
                    return;
                }

                if (ls != null) {
                    ls.ContractNoticeAdd(title, time, this);
                }
                break;
            case R.id.notice_setting_dialog_cancel:
                this.cancel();
                break;
        }
    }




    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (mTime != null) {
            // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so month
            // index 0 and day 5 end the text in -1-5.
            mTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    }


    public boolean checkForm() {
        // Validation needs an Activity, so mContext must be one. Failures are reported through a
        // snackbar callback, and the fields are checked in the order given by their annotations.
        boolean isValid = FormValidator.validate((Activity) mContext, this, new SimpleSnackbarCallBack(mContext, true));
        return isValid;
    }


    public interface ContractNoticeAddListner {
        public void ContractNoticeAdd(String title, String time, AlertDialog dialog);
    }
}
