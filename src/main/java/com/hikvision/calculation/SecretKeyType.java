/*
 * Five named int codes, numbered 1 through 5 in declaration order.
 */
package com.hikvision.calculation;

public class SecretKeyType {

    public static final int FIRST_TYPE = 1;
    public static final int SECOND_TYPE = 2;
    public static final int THIRD_TYPE = 3;
    public static final int FOURTH_TYPE = 4;
    public static final int FIFTH_TYPE = 5;
}
