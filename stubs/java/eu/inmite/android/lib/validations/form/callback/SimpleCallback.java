// Stand-in for SimpleCallback of the eu.inmite form validation library (not served by Maven
// Central): the callback that FormValidator reports to.
package eu.inmite.android.lib.validations.form.callback;

import android.content.Context;
import android.widget.Toast;

import eu.inmite.android.lib.validations.form.FormValidator;

/**
 * On a failed validation, optionally focuses the failed field and shows its message as a toast.
 */
public class SimpleCallback {

    protected final Context context;
    private final boolean focusFirstFail;

    public SimpleCallback(Context context, boolean focusFirstFail) {
        this.context = context;
        this.focusFirstFail = focusFirstFail;
    }

    /** Called by FormValidator once the checks are done; firstFail is null when all passed. */
    public void validationComplete(boolean result, FormValidator.ValidationFail firstFail) {
        if (result || firstFail == null) {
            return;
        }
        if (focusFirstFail) {
            firstFail.view.requestFocus();
        }
        showValidationMessage(firstFail);
    }

    protected void showValidationMessage(FormValidator.ValidationFail firstFail) {
        Toast.makeText(context, firstFail.message, Toast.LENGTH_SHORT).show();
    }
}
