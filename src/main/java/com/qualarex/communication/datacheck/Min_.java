/*
 * Runtime-retained field annotation carrying an integer bound in value(), which defaults to zero,
 * plus optional lock and description strings that default to empty.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Field with a minimum
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Min_ {

	int value() default 0;

	String lock() default "";
	String description() default "";
}
