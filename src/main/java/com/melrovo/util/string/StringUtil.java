/*
 * Holder for string helpers. Its private constructor blocks instantiation, and it declares no
 * other members.
 */
package com.melrovo.util.string;

/**
 * 操作和字符串相关的类
 */
public class StringUtil {

    private StringUtil() {
    }
}
