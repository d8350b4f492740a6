// Stand-in for SimpleErrorPopupCallback of the eu.inmite form validation library (not served by
// Maven Central).
package eu.inmite.android.lib.validations.form.callback;

import android.content.Context;

import eu.inmite.android.lib.validations.form.FormValidator;

/**
 * Shows the first failure as the error popup of the failed text field (TextView.setError).
 */
public class SimpleErrorPopupCallback extends SimpleCallback {

    public SimpleErrorPopupCallback(Context context, boolean focusFirstFail) {
        super(context, focusFirstFail);
    }

    @Override
    protected void showValidationMessage(FormValidator.ValidationFail firstFail) {
        firstFail.view.setError(firstFail.message);
    }
}
