// Stand-in for the MaxLength annotation of the eu.inmite form validation library (not served by
// Maven Central). FormValidator reads it.
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated TextView field fails when its text has more than value() characters. It is
 * checked with the field's other annotations, in the field's order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MaxLength {

    int value();

    int messageId();
}
