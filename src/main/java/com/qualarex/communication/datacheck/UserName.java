/*
 * Runtime-retained field marker exposing one lock string, empty by default, readable through
 * reflection while the program runs.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * User name field
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface UserName {

	String lock() default "";
}
