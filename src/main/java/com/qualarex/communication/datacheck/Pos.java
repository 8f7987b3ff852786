/*
 * Runtime-retained field annotation with four independent flags, W, X, Y and H, all false by
 * default, plus a lock string that defaults to empty.
 */
package com.qualarex.communication.datacheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * coordinate field
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Pos {

	boolean W() default false;
	boolean X() default false;
	boolean Y() default false;
	boolean H() default false;
	String lock() default "";
}
