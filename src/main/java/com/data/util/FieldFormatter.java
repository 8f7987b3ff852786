package com.data.util;

/**
 * Writes one "name=value, " field into a toString buffer.
 */
public class FieldFormatter {

    public static void appendField(StringBuilder builder, String name, Object value) {
        builder.append(name).append('=').append(value).append(", ");
    }
}
