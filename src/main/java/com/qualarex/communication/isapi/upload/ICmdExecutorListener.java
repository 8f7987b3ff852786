package com.qualarex.communication.isapi.upload;

/**
 * server command callback interface
 */

public interface ICmdExecutorListener {
    /**
     * result gives the outcome; response and messageId go with it.
     */
    void onResult(boolean result, IResponse response, String messageId);/*call when operator completed*/
}
