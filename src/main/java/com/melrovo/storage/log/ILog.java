package com.melrovo.storage.log;

/**
 * Where DataAccess writes its messages; DataAccess.initLogger puts another one in place.
 */
public interface ILog {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
