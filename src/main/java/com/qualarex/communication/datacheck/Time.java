/*
 * Runtime-retained field marker with lock and description strings, both empty by default, readable
 * through reflection while the program runs.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * time field
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Time {

	String lock() default "";
	String description() default "";
}
