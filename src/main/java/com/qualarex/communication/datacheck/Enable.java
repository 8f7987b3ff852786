/*
 * Marks a boolean field; when it is false, the comma-separated field names in value(), or "all",
 * are skipped during checking.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Enable {

    String description() default "";

    String value() default "";
}
