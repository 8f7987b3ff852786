/*
 * Abstract base on the raw BaseTransController. It requires get, post, delete and put handlers,
 * each mapping a PostXmlRequest to a PostXmlResponse.
 */
package com.qualarex.communication.datacontroller;

import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public abstract class TransXMLController extends BaseTransController {

    public abstract PostXmlResponse handleGetData(PostXmlRequest entity);

    public abstract PostXmlResponse handlePostData(PostXmlRequest entity);

    public abstract PostXmlResponse handleDeleteData(PostXmlRequest entity);

    public abstract PostXmlResponse handlePutData(PostXmlRequest entity);
}
