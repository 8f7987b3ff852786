/*
 * Rejects input that contains any character in the U+4E00–U+9FA5 ideograph range.
 */
package com.util;

/**
 * 非中文输入限制
 */
public class NonChineseFilter extends RegexInputFilter {

    public NonChineseFilter() {
        super("^[^\\u4E00-\\u9FA5]+$");// 规则
    }
}
