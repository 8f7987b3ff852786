/*
 * Builds and sends a play-status report. The play and insert state codes are mapped to fixed
 * strings and put under "PlayStatus" in the base JSON with event type "playStatus". The report is
 * sent directly through ezDevSdk, not through the DmbUploadManager queue, and only when OssSdk
 * reports cloud enabled.
 */
package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;
import com.lanrivio.program.ProgramApi;
import com.hk.dorratro.OssSdk;
import com.hk.dorratro.ezDevSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * play status report
 */

public class IsapiPlayStatusReport extends UploadBaseData {
    private static final Logger LOGGER = Logger.getLogger("IsapiPlayStatusReport", "HTTP");
    /**
     * Created lazily in getInstance with no locking.
     */
    private static IsapiPlayStatusReport instance;
    public static IsapiPlayStatusReport getInstance() {
        if (instance == null) {
            instance = new IsapiPlayStatusReport();
        }
        return instance;
    }

    /**
     * Reads both states from ProgramApi and reports them.
     */
    public void reportStatus() {
        int playStatus = ProgramApi.getPlayState();
        int insertStatus = ProgramApi.getPlayStateForStorage();
        reportStatus(playStatus, insertStatus);
    }

    public void reportStatus(int playStatus, int insertStatus) {
        if(OssSdk.getInstance().isCloudEnable() == false){
            return;
        }
        String playStatusStr;
        // Codes 1 to 5 map to source names; any other code becomes the literal string "null".
        switch (playStatus) {
            case 1:
                playStatusStr = "HDMI";
                break;
            case 2:
                playStatusStr = "VGA";
                break;
            case 3:
                playStatusStr = "schedulePlay";
                break;
            case 4:
                playStatusStr = "scheduleStop";
                break;
            case 5:
                playStatusStr = "screenOff";
                break;
            default:
                playStatusStr = "null";
                break;
        }

        String insertStatusStr;
        // Only codes 1 and 3 are named; code 2 and all others give "null".
        switch (insertStatus) {
            case 1:
                insertStatusStr = "insertStop";
                break;
            case 3:
                insertStatusStr = "insertStart";
                break;
            default:
                insertStatusStr = "null";
                break;
        }
        setEventType("playStatus");
        JSONObject object = rootJSONObject();
        try {
            JSONObject playStatusObj = new JSONObject();
            playStatusObj.put("playStatus", playStatusStr);
            playStatusObj.put("insertStatus", insertStatusStr);
            object.put("PlayStatus", playStatusObj);
        } catch (JSONException e) {
            // On a JSON error the report is still sent with whatever fields were added.
            e.printStackTrace();
        }
        String status = object.toString();
        LOGGER.i("cloud enable,report status: " + status);
        ezDevSdk.getInstance().sendIsapi(status);
    }
}
