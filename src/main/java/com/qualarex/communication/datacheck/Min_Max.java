/*
 * Runtime-retained field annotation with integer min() and max() bounds that both default to zero,
 * plus lock and description strings that default to empty.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Field with a minimum and maximum
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Min_Max {

	int min() default 0;
	int max() default 0;
	String lock() default "";
	String description() default "";
}
