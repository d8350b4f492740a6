// Stand-in for the NotEmpty annotation of the eu.inmite form validation library (not served by
// Maven Central). FormValidator reads it.
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated TextView field fails when its text is empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotEmpty {

    /** String resource shown when the check fails. */
    int messageId();

    /** Fields are checked in ascending order; fields without an order come last. */
    int order() default Integer.MAX_VALUE;
}
