/*
 * Static logging front end that forwards each call to a replaceable ILoger, which starts as a
 * DefaultLogger.
 */
package com.hk.dorratro.util;

public class Logger {
    static ILoger loger = new DefaultLogger();

    /**
     * Passing null silences all logging, since each method skips a null back end.
     */
    public static void setLoger(ILoger loger) {
        Logger.loger = loger;
    }

    public static void d(String tag, String info) {
        if (loger != null) {
            loger.d(tag, info);
        }
    }

    public static void e(String tag, String error) {
        if (loger != null) {
            loger.e(tag, error);
        }
    }

    public static void i(String tag, String info) {
        if (loger != null) {
            loger.i(tag, info);
        }

    }
}
