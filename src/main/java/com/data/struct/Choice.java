/*
 * Runtime field annotation making BasicStruct parse a nested struct only when the named field
 * equals match, or its text equals a non-empty matchStr.
 */
package com.data.struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 选择
 *
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Choice {
	String fieldName() default "";
	int match() default 0;
	String matchStr() default "";
}
