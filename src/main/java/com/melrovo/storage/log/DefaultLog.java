package com.melrovo.storage.log;

import com.melrovo.log.Logger;

/**
 * DataAccess's logger until another is set: the program's log under the module "STORAGE".
 */
public class DefaultLog implements ILog {
    private static final String MODULE = "STORAGE";

    @Override
    public void i(String tag, String msg) {
        Logger.i(tag, MODULE, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Logger.e(tag, MODULE, msg);
    }
}
