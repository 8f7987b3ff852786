package com.qualarex.communication.isapi.upload;

/**
 * A command handler's outcome: an error code and message, and no payload.
 */
public class BasicResponse implements IResponse<Object> {
    private String errorCode;
    private String errorMsg;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String getErrCode() {
        return errorCode;
    }

    @Override
    public String getErrMsg() {
        return errorMsg;
    }

    @Override
    public Object getResponse() {
        return null;
    }
}
