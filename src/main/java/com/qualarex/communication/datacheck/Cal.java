/*
 * Marks a Calendar field that must be non-null; the check is skipped when lock differs from the
 * current lock.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Cal {

    String lock() default "";
}
