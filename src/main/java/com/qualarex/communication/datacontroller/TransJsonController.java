/*
 * Abstract base for controllers on the raw BaseController. Each request kind, get, post, delete
 * and put, takes a PostXmlRequest and returns a PostXmlResponse, which subclasses must supply.
 */
package com.qualarex.communication.datacontroller;

import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public abstract class TransJsonController extends BaseController {
    public abstract PostXmlResponse handleGetData(PostXmlRequest entity);

    public abstract PostXmlResponse handlePostData(PostXmlRequest entity);

    public abstract PostXmlResponse handleDeleteData(PostXmlRequest entity);

    public abstract PostXmlResponse handlePutData(PostXmlRequest entity);
}
