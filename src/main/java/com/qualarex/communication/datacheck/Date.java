/*
 * Marks an int field whose last four digits are read as MMDD, limited to month 12 and day 31,
 * unless lock differs from the current lock.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Date {

    String description() default "";
    String lock() default "";
}
