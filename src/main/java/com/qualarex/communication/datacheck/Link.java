/*
 * Marks an int or numeric String field: type 1 needs values unique within the shared list, and
 * type 2 compares with the object's first type-2 value, isBeginTime choosing the direction.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Link {

    String description() default "";

    // Only 1 and 2 are handled; the default 0 always fails.
    int type() default 0;

    boolean isBeginTime() default false;
}
