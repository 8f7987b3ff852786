/*
 * Runtime-retained field annotation carrying a data string, lock and description strings, and a
 * key flag; the strings default to empty and key defaults to false.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * operation field
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Opt {

	String data() default "";

	String lock() default "";
	String description() default "";
	boolean key() default false;
}
