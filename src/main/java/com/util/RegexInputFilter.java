/*
 * An InputFilter that drops an edit unless the inserted text fully matches a regular expression.
 */
package com.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 使用正则表达式过滤输入框输入字符
 */
public class RegexInputFilter implements InputFilter {
    private static final String TAG = "f";

    private Pattern pattern;

    public RegexInputFilter(Pattern pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException(TAG + " requires a regex.");
        }

        this.pattern = pattern;
    }

    public RegexInputFilter(String regex) {
        this(Pattern.compile(regex));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole source is matched, not only the start to end slice; an empty source never
        // matches a "+" pattern and yields "", which is still an empty insertion.
        Matcher matcher = pattern.matcher(source);

        if(!matcher.matches()){
            // Returning "" discards the inserted text, while returning null keeps it unchanged.
            return "";
        }
        return null;
    }
}
