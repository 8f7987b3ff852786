/*
 * Encodes a play-info command with code 65557. It writes the folder path, program type and
 * effective time into a fixed 328-byte buffer after the head that createHead builds.
 */
package com.lanrivio.http.entity;

import com.lanrivio.protocol.CommandHead;

public class PlayInfoCommand extends CommandHead {
    private String pathFolder;
    private String effectTime;
    private int promgramType;

    @Override
    public String toString() {
        String str = super.toString();
        str = "PlayInfoCommand[" +
                "pathFolder = " + pathFolder + "," +
                "promgramType = " + promgramType + "};";
        return str;
    }

    public PlayInfoCommand(String pathFolder, int promgramType, String effectTime) {
        super(65557);
        this.pathFolder = pathFolder;
        this.promgramType = promgramType;
        this.effectTime = effectTime;
    }

    @Override
    public byte[] getCommandData() {
        // Offsets give 256 bytes for pathFolder (20 to 275), the int at 276, 32 bytes for
        // effectTime (280 to 311), and an empty string at 312 in the last 16 bytes.
        byte[] commandData = createHead(328);
        stringToSendBuffer(commandData, pathFolder, 20);
        intToSendBuffer(commandData, promgramType, 276, 4);
        stringToSendBuffer(commandData, effectTime, 280);
        stringToSendBuffer(commandData, "", 312); //空串
        return commandData;
    }
}
