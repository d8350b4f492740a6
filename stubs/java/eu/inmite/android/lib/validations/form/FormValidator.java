// Stand-in for FormValidator of the eu.inmite form validation library (not served by Maven
// Central): it checks the annotated TextView fields of a screen and reports the first failure.
package eu.inmite.android.lib.validations.form;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import eu.inmite.android.lib.validations.form.annotations.MaxLength;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleCallback;

/**
 * Validates the fields of a target that carry NotEmpty, MinLength, MaxLength or RegExp. Fields run
 * in ascending order (NotEmpty/MinLength order; fields without one last, in declaration order);
 * on one field NotEmpty runs first, then MinLength, MaxLength and RegExp. Checking stops at the
 * first failure, which goes to the callback.
 */
public final class FormValidator {

    /** The first failed check: the field's view and the message of its annotation. */
    public static final class ValidationFail {
        public final TextView view;
        public final String message;

        ValidationFail(TextView view, String message) {
            this.view = view;
            this.message = message;
        }
    }

    private FormValidator() {
    }

    public static boolean validate(Activity activity, SimpleCallback callback) {
        return validate(activity, activity, callback);
    }

    public static boolean validate(Fragment fragment) {
        return validate(fragment.getActivity(), fragment, null);
    }

    public static boolean validate(Fragment fragment, SimpleCallback callback) {
        return validate(fragment.getActivity(), fragment, callback);
    }

    /**
     * Checks the annotated fields of target; messages are read from context's resources.
     */
    public static boolean validate(Context context, Object target, SimpleCallback callback) {
        ValidationFail fail = null;
        for (Field field : annotatedFields(target.getClass())) {
            Object value;
            try {
                field.setAccessible(true);
                value = field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (!(value instanceof TextView)) {
                // Not bound (null) or not a text view: nothing to check.
                continue;
            }
            TextView view = (TextView) value;
            int messageId = check(field, view.getText() == null ? "" : view.getText().toString());
            if (messageId != 0) {
                fail = new ValidationFail(view, context == null ? null : context.getString(messageId));
                break;
            }
        }
        boolean result = fail == null;
        if (callback != null) {
            callback.validationComplete(result, fail);
        }
        return result;
    }

    /** Returns the message id of the first failed check on the field, or 0 when all pass. */
    private static int check(Field field, String text) {
        NotEmpty notEmpty = field.getAnnotation(NotEmpty.class);
        if (notEmpty != null && text.length() == 0) {
            return notEmpty.messageId();
        }
        MinLength minLength = field.getAnnotation(MinLength.class);
        if (minLength != null && text.length() < minLength.value()) {
            return minLength.messageId();
        }
        MaxLength maxLength = field.getAnnotation(MaxLength.class);
        if (maxLength != null && text.length() > maxLength.value()) {
            return maxLength.messageId();
        }
        RegExp regExp = field.getAnnotation(RegExp.class);
        if (regExp != null && !Pattern.matches(regExp.value(), text)) {
            return regExp.messageId();
        }
        return 0;
    }

    /** Annotated fields of the class and its superclasses (superclass fields first), sorted by order. */
    private static List<Field> annotatedFields(Class<?> type) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = type; c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            classes.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(NotEmpty.class) || f.isAnnotationPresent(MinLength.class)
                        || f.isAnnotationPresent(MaxLength.class) || f.isAnnotationPresent(RegExp.class)) {
                    fields.add(f);
                }
            }
        }
        // Stable sort: equal orders keep declaration order.
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(order(a), order(b));
            }
        });
        return fields;
    }

    private static int order(Field field) {
        int order = Integer.MAX_VALUE;
        NotEmpty notEmpty = field.getAnnotation(NotEmpty.class);
        if (notEmpty != null) {
            order = Math.min(order, notEmpty.order());
        }
        MinLength minLength = field.getAnnotation(MinLength.class);
        if (minLength != null) {
            order = Math.min(order, minLength.order());
        }
        return order;
    }
}
