/*
 * Runtime-retained field annotation giving an XML key name and a Type tag for the value,
 * defaulting to an empty name and String.
 */
package com.lanrivio.entity.sdkxml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标志一个成员变量在xml中对应的键名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldPath {

    String value() default "";

    Type valueType() default Type.String;

    enum Type {
        Integer,
        String,
        Long,
        Boolean,
        Other;
    }
}
