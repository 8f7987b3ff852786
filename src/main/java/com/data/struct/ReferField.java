/*
 * Runtime field annotation sizing an array as another field's Integer value plus offset;
 * BasicStruct rejects values above max or negative sums.
 */
package com.data.struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关联字段
 *
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ReferField {
    String fieldName() default ""; //关联长度的字段名
    int max() default 0x1000; //最大长度
    int offset() default 0; //偏移长度
}
