/*
 * Builds a styled date picker that starts on the current date. Selection is limited to the range
 * from MTimeUtil.getNextDayL(1) to MTimeUtil.getNextYearDayL(1), and the caller's listener
 * receives the chosen date.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;

import java.util.Calendar;

public class DatePickerDialogExtra {

    public static DatePickerDialog getDialog(Context context, DatePickerDialog.OnDateSetListener callBack) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(context, R.style.DatePickerDialogTheme, callBack,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // A new dialog is built on each call, so the range reflects the moment of the call.
        mDatePickerDialog.getDatePicker().setMinDate(MTimeUtil.getNextDayL(1));
        mDatePickerDialog.getDatePicker().setMaxDate(MTimeUtil.getNextYearDayL(1));
        return mDatePickerDialog;
    }


}
