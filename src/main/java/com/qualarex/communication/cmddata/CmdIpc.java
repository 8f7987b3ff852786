/*
 * Holds up to eight IPC entries and a count annotated with a 0 to 8 range. Gson converts the entry
 * array to and from JSON.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.device.entity.ipc.IPC;
import com.qualarex.communication.datacheck.Mark;
import com.qualarex.communication.datacheck.Min_Max;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CmdIpc extends CmdData {
    @Min_Max(max = 8, min = 0)
    private int mCount = 0;
    @Mark
    private IPC[] mIPCs = new IPC[8];
    private final int STREAM_MAX = 3;
    public static final String IP_V4 = "v4";
    public static final String IP_V6 = "v6";


    public String getJsonString() {
        return new Gson().toJson(mIPCs);
    }



    public int getmCount() {
        return mCount;
    }

    /**
     * Replaces the whole array with the parsed one, whose length follows the JSON, and leaves
     * mCount as it was.
     */
    public void setJsonString(String info) {
        mIPCs = new Gson().fromJson(info, new TypeToken<IPC[]>(){}.getType());
    }

    public IPC[] getmIPCs() {
        return mIPCs;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public void setmIPCs(IPC[] mIPCs) {
        this.mIPCs = mIPCs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdIpc{").append(super.toString());
        sb.append("mCount = ").append(mCount).append(",");

        int ipcNum = getmCount();
        // Reads mIPCs[0] to mIPCs[mCount - 1], so mCount must not exceed the array length; with
        // mCount 2 it prints IPC 0 and IPC 1 only.
        for (int i = 0; i < ipcNum; i++) {
            sb.append("IPC " + i + " = ").append(mIPCs[i]).append(",");
        }
        sb.append("}");

        return sb.toString();

    }

}
