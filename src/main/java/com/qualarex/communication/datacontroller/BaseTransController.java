/*
 * Extends the get/set controller with post and delete: handleXmlData routes a command by its opt
 * type to one of four handlers and returns the same command object. Because the parent is extended
 * without a type argument, subclasses implement get and set with CmdData parameters.
 */
package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdData;

public abstract class BaseTransController<T extends CmdData> extends BaseController {
    public abstract void handlePostData(T t);

    public abstract void handleDeleteData(T t);

    @Override
    public abstract Class<T> bean();

    // opt types: 1 get, 2 set, 3 post, 4 delete
    public CmdData handleXmlData(T t) {
        // An opt type outside the four constants matches no branch, so the command is returned
        // unchanged.
        if (t.getOptType() == CmdData.OPT_GET) {
            handleGetData(t);
        } else if (t.getOptType() == CmdData.OPT_POST) {
            handlePostData(t);
        } else if (t.getOptType() == CmdData.OPT_SET) {
            handleSetData(t);
        } else if (t.getOptType() == CmdData.OPT_DELETE) {
            handleDeleteData(t);
        }
        return t;
    }
}
