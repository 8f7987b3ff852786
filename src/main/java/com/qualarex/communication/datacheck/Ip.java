package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a String field that must be IPv4 and not 0.0.0.0.
 */
@Retention(value= RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Ip {

    String description() default "";
    String lock() default "";
}
