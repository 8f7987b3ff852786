package com.melrovo.communicate.bean;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the communication service's receive filter of binary commands. A filter is a
 * string: "BINARY:13,80,81" lets those command ids through; "BINARY:88:configType=a|b" lets
 * command 88 through only when the field configType of its body is a or b.
 */
public class BinaryFilter {

    public static final String PREFIX = "BINARY:";

    private final Set<Integer> cmdIds = new LinkedHashSet<>();

    public void addArray(int[] ids) {
        for (int id : ids) {
            cmdIds.add(id);
        }
    }

    public String getFilterStr() {
        StringBuilder sb = new StringBuilder(PREFIX);
        for (Integer id : cmdIds) {
            if (sb.length() > PREFIX.length()) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    public String getFilterWithParam(int cmdId, String param) {
        return PREFIX + cmdId + ":" + param;
    }

    public static String createArrayParam(String key, String[] values) {
        StringBuilder sb = new StringBuilder(key).append('=');
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
