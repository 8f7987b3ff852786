/*
 * Pluggable logging back end with debug, error and info methods taking a tag.
 */
package com.hk.dorratro.util;

public interface ILoger {
    public void d(String tag,String info);
    public void e(String tag,String error);
    public void i(String tag,String info);
}
