/*
 * Marks a controller class or method so that Play runs LocaleAction around it; it is kept at
 * runtime for that lookup.
 */
package dna.play.util.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import play.mvc.With;

@With(LocaleAction.class)
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Locale {
}
