/*
 * Runtime-retained field marker, visible through reflection, whose single member is a lock string
 * that defaults to empty.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * field whose format is port
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Port {

	String lock() default "";
}
