package com.qualarex.communication.ehome.adapter;

import static org.junit.Assert.assertEquals;

import com.qualarex.communication.cmddata.CmdPostPublishXml;
import com.qualarex.communication.ehome.bean.PostXmlRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The platform's schedule release over EHome ISAPI becomes the publish command that the download
 * client sends on to the platform's server, the XML size in its high and low halves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EhomeIsapiPublishAdapterTest {

    @Test
    public void theReleasedXmlSizeIsItsLowHalf() {
        PostXmlRequest request = new PostXmlRequest();
        request.setConfigXML("{\"PostSchedule\":{\"serverIP\":\"127.0.0.1\",\"serverPort\":8001,\"terminalID\":1,"
                + "\"xmlUniqueSeq\":2,\"xmlSize\":4096,\"storageId\":\"1\",\"scheduleType\":\"normal\"}}");

        CmdPostPublishXml command = (CmdPostPublishXml) new EhomeIsapiPublishAdapter().transData(request);

        assertEquals(0, command.getXmlSizeH());
        assertEquals(4096, command.getXmlSizeL());
        assertEquals(8001, command.getServerPort());
    }
}
