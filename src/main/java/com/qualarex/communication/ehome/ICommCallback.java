/*
 * Contract for handling a server command and returning the reply command.
 */
package com.qualarex.communication.ehome;

import com.qualarex.communication.cmddata.CmdData;

public interface ICommCallback {

    CmdData onServerData(CmdData cmdData);

}
