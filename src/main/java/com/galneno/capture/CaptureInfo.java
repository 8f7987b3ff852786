/*
 * Decodes a capture command from a byte buffer into a material id and an action, then starts or
 * stops capture for that id through its own CaptureManager.
 */
package com.galneno.capture;

import com.qualarex.communication.cmddata.QueueInfoType;
import com.qualarex.communication.ehome.command.EhomeCmdData;

public class CaptureInfo extends EhomeCmdData {
    private static final String TAG = "CaptureInfo";

    private CaptureManager mCaptureManager = new CaptureManager();


    @Override
    public int setCommandData(byte[] cmdByte, int offset) {
        // material id at the given offset, command type 8 bytes further
        int movieid = byteToHtonlInt(cmdByte, offset);
        String materialId = String.valueOf(movieid);

        int type = byteToHtonlInt(cmdByte, offset + 8);
        // Types are matched against QueueInfoType ordinals, so reordering that enum changes which
        // number means start or cancel; any other type does nothing and still returns 0.
        if (QueueInfoType.COMMAND_CAPTURE_PIC_START.ordinal() == type) {
            mCaptureManager.start(materialId);

        } else if (QueueInfoType.COMMAND_CAPTURE_PIC_CANCEL.ordinal() == type) {
            mCaptureManager.stop(materialId);

        }
        return 0;
    }
}
