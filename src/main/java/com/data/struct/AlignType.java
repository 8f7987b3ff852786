/*
 * Runtime field annotation read by BasicStruct to pick byte order: type 1 means big-endian, any
 * other value little-endian.
 */
package com.data.struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface AlignType {
    //type: 0 小端， 1:大端, 默认是小端
    int type() default 0;
}
