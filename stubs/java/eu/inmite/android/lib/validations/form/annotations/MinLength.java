// Stand-in for the MinLength annotation of the eu.inmite form validation library (not served by
// Maven Central). FormValidator reads it.
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated TextView field fails when its text has fewer than value() characters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MinLength {

    int value();

    int messageId();

    int order() default Integer.MAX_VALUE;
}
