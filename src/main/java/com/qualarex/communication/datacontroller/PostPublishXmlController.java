/*
 * Hands a publish-XML set command to a new PostXmlManager, which posts it through postSchedule;
 * get, post and delete do nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.galneno.platform.postXml.PostXmlManager;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostPublishXml;

public class PostPublishXmlController extends BaseTransController<CmdPostPublishXml> {
    private static final Logger LOGGER = Logger.getLogger("PostPublishXmlController", "EHOME");
    @Override
    public void handleGetData(CmdData cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {
        LOGGER.i(cmdData.toString());
        // A new manager is created for each command. The cast requires a CmdPostPublishXml and
        // throws ClassCastException otherwise.
        PostXmlManager postXmlManager = new PostXmlManager();
        postXmlManager.postSchedule((CmdPostPublishXml) cmdData);
    }

    @Override
    public void handlePostData(CmdPostPublishXml cmdData) {

    }

    @Override
    public void handleDeleteData(CmdPostPublishXml cmdData) {

    }

    @Override
    public Class<CmdPostPublishXml> bean() {
        return CmdPostPublishXml.class;
    }
}
