/*
 * Marks a String field that must be non-empty and accepted by InetAddress.getByName; it is checked
 * only when lock equals the current lock.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value= RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface HostName {

    String description() default "";
    String lock() default "";
}
