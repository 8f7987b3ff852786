/*
 * Result of an upload command: error code, message and a typed payload.
 */
package com.qualarex.communication.isapi.upload;

/**
 * upload response interface
 */

public interface IResponse<T> {
    String getErrCode();
    String getErrMsg();
    T getResponse();
}
