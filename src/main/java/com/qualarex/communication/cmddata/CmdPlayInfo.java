package com.qualarex.communication.cmddata;

/**
 * Delete of all play information (ISAPI TerminalMgr/playInfo/Del); it carries no data.
 */
public class CmdPlayInfo extends CmdData {
}
