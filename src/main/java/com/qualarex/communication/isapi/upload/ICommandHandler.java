package com.qualarex.communication.isapi.upload;

/**
 * server command handler  interface
 */

public interface ICommandHandler {
    /**
     * parseCommand runs before executor and reports through its boolean.
     */
    boolean parseCommand(String command); //parse Command
    void executor(ICmdExecutorListener listener); //run operation
    IResponse getResponse();                   //response cmd
}
