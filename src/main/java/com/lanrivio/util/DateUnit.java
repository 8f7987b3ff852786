/*
 * Maps lowercase unit labels such as "day" to enum constants; fromString scans a fixed array in
 * declaration order and returns null when no label matches, null input included.
 */
package com.lanrivio.util;

public enum DateUnit {
    YEAR("year"), MONTH("month"), WEEK("week"), DAY("day"), HOUR("hour"), MINUTE("minute"), SECOND("second");

    private String label;

    private DateUnit(String value) {
        this.label = value;
    }

    public boolean matches(String value) {
        return this.label.equals(value);
    }

    private static DateUnit[] modes = {YEAR, MONTH, WEEK, DAY, HOUR, MINUTE, SECOND};

    public static DateUnit fromString(String value) {
        for (DateUnit mode : modes) {
            if (mode.matches(value))
                return mode;
        }
        return null;
    }
}
