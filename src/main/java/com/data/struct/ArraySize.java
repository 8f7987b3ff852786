/*
 * Runtime field annotation giving BasicStruct a fixed element count for an array field, one by
 * default.
 */
package com.data.struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ArraySize {
	//数组的大小
	int size() default 1;
}
