/*
 * Form-validation callback that reports the first failed field's message as a toast through
 * ToastUtil instead of the base class's display. Everything else is inherited from SimpleCallback.
 */
package com.dorrivik.yunhetong.basicres.widget.snackbar;

import android.content.Context;

import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.callback.SimpleCallback;

public class SimpleSnackbarCallBack extends SimpleCallback {

    public SimpleSnackbarCallBack(Context context) {
        // Defaults to not focusing the first failing field.
        this(context, false);
    }

    public SimpleSnackbarCallBack(Context context, boolean focusFirstFail) {
        super(context, focusFirstFail);
    }

    @Override
    protected void showValidationMessage(FormValidator.ValidationFail firstFail) {
        ToastUtil.showToast(firstFail.message);
    }
}
