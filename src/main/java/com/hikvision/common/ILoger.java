/*
 * Logging sink with debug, error and info levels, installed via Logger.setLoger.
 */
package com.hikvision.common;

public interface ILoger {
    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);
}
