/*
 * Runtime-retained method annotation naming an XML key, a class that defaults to String, and a
 * value type reusing FieldPath.Type.
 */
package com.lanrivio.entity.sdkxml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于定义特别的处理方式
 * 标识参数类型、数据类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodPath {

    String value() default "";

    Class<?> className() default String.class;

    FieldPath.Type valueType() default FieldPath.Type.String;
}
