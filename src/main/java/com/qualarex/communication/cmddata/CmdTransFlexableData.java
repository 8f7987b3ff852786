/*
 * Carries an action name, a pass-through payload string and a reply object for a flexible command.
 * The reply starts as an empty Result, so getResultString returns a usable object until a caller
 * replaces it. Result setters return the same instance, so a reply can be built in one chain and
 * then turned to JSON.
 */
package com.qualarex.communication.cmddata;

import com.google.gson.Gson;

public class CmdTransFlexableData extends CmdData {

    private static final String TAG = "CmdTransFlexableData";

    /**
     *  真正需要做的动作
     */
    private String cmdType;
    /**
     * 透传数据
     */
    private String tranData;

    /**
     *  回复结果
     */
    private Result resultString = new Result();

    public void setResultString(Result resultString) {
        this.resultString = resultString;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getTranData() {
        return tranData;
    }

    public void setTranData(String transData) {
        this.tranData = transData;
    }

    public Result getResultString() {
        return resultString;
    }

    public static class Result {
        private String cmdType;
        private int resultCode;
        private String resultMsg;

        public String getCmdId() {
            return cmdType;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        /**
         * setCmdId and getCmdId use the field cmdType, so the JSON key written by getJsonString is
         * cmdType, not cmdId.
         */
        public Result setCmdId(String cmdId) {
            this.cmdType = cmdId;
            return this;
        }

        public Result setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Result setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
            return this;
        }

        public String getJsonString() {
            // Gson writes fields by their names and skips null strings by default, so a fresh
            // Result yields {"resultCode":0}.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
