// Stand-in for the RegExp annotation of the eu.inmite form validation library (not served by
// Maven Central). FormValidator reads it.
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated TextView field fails unless its whole text matches the pattern value().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RegExp {

    String value();

    int messageId();
}
