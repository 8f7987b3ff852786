/*
 * Marks a field whose object, or each non-null element of an array or List, is validated again
 * through CmdDataCheck.check().
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Mark {

    String lock() default "";
}
