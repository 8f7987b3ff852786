package com.lanrivio.face;

import com.qualarex.communication.cmddata.CmdIntelligenceReport;

import java.util.ArrayList;

/**
 * 描述: 图片截取结果回调 <br>
 */
public interface CaptureResultListener {
    /**
     * 描述:结果回调 <br>
     */
    void onCaptureResult(ArrayList<CmdIntelligenceReport.CaptureLibResult> result);
}
