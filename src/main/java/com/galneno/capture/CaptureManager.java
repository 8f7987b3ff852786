/*
 * Turns capture start and stop requests into window-side CaptureInfo objects tagged with the
 * material id and hands them to ProgramApi.sendCaptureInfo.
 */
package com.galneno.capture;

import com.melrovo.log.Logger;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.window.capture.CaptureInfo;

public class CaptureManager {
    private static final Logger LOGGER = Logger.getLogger(CaptureManager.class.getSimpleName(), "WINDOW");

    public void start(String materialId) {
        LOGGER.d("start Capture:materialId=" + materialId);
        // The two methods differ only in this constructor argument, 7 for start and 8 for stop,
        // plus the log text.
        CaptureInfo captureInfo = new CaptureInfo(7);
        captureInfo.setIpcMaterialNo(materialId);
        ProgramApi.sendCaptureInfo(captureInfo);
    }

    public void stop(String materialId) {
        LOGGER.d("stop Capture:materialId=" + materialId);
        CaptureInfo captureInfo = new CaptureInfo(8);
        captureInfo.setIpcMaterialNo(materialId);
        ProgramApi.sendCaptureInfo(captureInfo);
    }
}
