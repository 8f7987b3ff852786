package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdData;

public abstract class BaseController<T extends CmdData> {
    public abstract Class<T> bean();

    public abstract void handleGetData(T t);

    public abstract void handleSetData(T t);

    /**
     * Unlike handleXmlData, every opt type other than 1 goes to handleSetData, including 3 and 4.
     */
    public CmdData handleData(T t) {
        // opt type 1 is a get request, everything else is a set
        if (t.getOptType() == 1) {
            handleGetData(t);
        } else {
            handleSetData(t);
        }
        return t;
    }
}
