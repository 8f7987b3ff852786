/*
 * Static logging facade forwarding to a replaceable ILoger; setting it to null silences all
 * output.
 */
package com.hikvision.common;

public class Logger {
    static ILoger loger = new DefaultLogger();

    public static void setLoger(ILoger loger) {
        Logger.loger = loger;
    }

    public static void d(String tag, String message) {
        // Reading the field once means a concurrent setLoger(null) cannot null it between the
        // check and the call.
        ILoger current = loger;
        if (current != null) {
            current.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        ILoger current = loger;
        if (current != null) {
            current.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        ILoger current = loger;
        if (current != null) {
            current.i(tag, message);
        }
    }
}
