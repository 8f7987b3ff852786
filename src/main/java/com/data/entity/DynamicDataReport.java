/*
 * Builds a command whose body is a JSON report of per-material results for one task. Callers fill
 * the material list and set each Material's error code. wake fires onCompleted once every material
 * has reported, and run fires it after ten seconds, whichever comes first. onCompleted works out
 * the total result once and stores the JSON text, which getCommandData packs after a 24-byte
 * prefix.
 */
package com.data.entity;

import com.alibaba.fastjson.JSON;
import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.protocol.CommandHead;

import java.util.ArrayList;
import java.util.List;

public class DynamicDataReport extends com.lanrivio.protocol.CommandHead implements Runnable {

    private final static Logger logger = Logger.getLogger("DynamicDataReport", "EHOME");

    /**
     * 0x03EA equals 1002, the cmd value written into the JSON text.
     */
    private int cmd = 0x03EA;
    private Data data = new Data();
    /**
     * Stays empty until onCompleted runs; it is volatile so a thread calling getCommandData sees
     * text written by the completing thread.
     */
    private volatile String jsonString = "";
    /**
     * Set by the first onCompleted call so that later calls from wake or run do nothing.
     */
    private boolean hasSend = false;

    public DynamicDataReport() {
        super(0x00010016);
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public byte[] getCommandData() {
        byte[] jsonByte = ByteUtils.toUtf8Bytes(jsonString);

        // The length passed to createHead is 24 plus the UTF-8 byte count of the JSON, not its
        // character count: the four characters 部分失败 take 12 bytes. Before completion jsonString is
        // empty, which gives a 24-byte buffer with a length of 0 written at offset 20.
        byte[] allByte = createHead(jsonByte.length + 24);

        intToSendBuffer(allByte, jsonByte.length, 20, 4);
        stringToSendBuffer(allByte, jsonString, 24);
        return allByte;
    }

    public void wake() {
        // A Material's error code starts at -1, so counting codes above -1 counts the materials
        // that have reported. An empty list counts as complete and triggers onCompleted at once.
        int count = 0;
        for (Material m: data.getMaterialList()) {
            if (m.getErrorCode() > -1)
                count++;
        }

        if (count == data.getMaterialList().size())
            onCompleted();
    }

    /**
     * Synchronized together with hasSend so concurrent calls from wake and run build the report
     * only once. The total is SUCCEED only when every material is SUCCEED, which is also true of
     * an empty list; any other mix, including materials still at -1, gives SOME_FAILED.
     */
    public synchronized void onCompleted() {
        if (hasSend)
            return;

        hasSend = true;

        int count = 0;
        for (Material m: data.getMaterialList()) {
            if (m.getErrorCode() == ErrorCode.SUCCEED)
                count++;
        }

        if (count == data.getMaterialList().size())
            data.setTotalErrorCode(TotalErrorCode.SUCCEED);
        else
            data.setTotalErrorCode(TotalErrorCode.SOME_FAILED);

        logger.i("materialList size"+data.getMaterialList().size());
        // fastjson serialises Data through its getters, so taskId, totalErrorCode, totalErrorMsg
        // and materialList appear in the text.
        jsonString = "{\"cmd\":1002,\"data\":" + JSON.toJSONString(data) + "}";
    }

    @Override
    public void run() {
        logger.i("start upload");
        try {
            // After ten seconds the report is completed even if some results are missing; an
            // interrupt skips completion and only logs the failure.
            Thread.sleep(10 * 1000);
            onCompleted();
        } catch (InterruptedException e) {
            e.printStackTrace();
            logger.e("upload failed");
        }
    }

    public static class Data {

        private String taskId;
        private int totalErrorCode = 0;
        private String totalErrorMsg;

        private List<Material> materialList = new ArrayList<Material>();

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getTotalErrorCode() {
            return totalErrorCode;
        }

        public void setTotalErrorCode(int totalErrorCode) {
            // Codes other than the three known values leave totalErrorMsg unchanged.
            this.totalErrorCode = totalErrorCode;

            switch (this.totalErrorCode) {
            case TotalErrorCode.SUCCEED:
                totalErrorMsg = "成功";
                break;

            case TotalErrorCode.JSON_PARSE_FAILED:
                totalErrorMsg = "解析Json失败";
                break;

            case TotalErrorCode.SOME_FAILED:
                totalErrorMsg = "部分失败";
                break;
            }
        }

        public String getTotalErrorMsg() {
            return totalErrorMsg;
        }

        public void setTotalErrorMsg(String totalErrorMsg) {
            this.totalErrorMsg = totalErrorMsg;
        }

        public List<Material> getMaterialList() {
            return materialList;
        }

        public void setMaterialList(List<Material> materialList) {
            this.materialList = materialList;
        }
    }

    public static class Material {

        /**
         * -1 marks a material whose result has not been set yet; wake depends on this value.
         */
        private int materialNo = -1;
        private int errorCode = -1;
        private String errorMsg;

        public int getMaterialNo() {
            return materialNo;
        }

        public void setMaterialNo(int materialNo) {
            this.materialNo = materialNo;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;

            switch (this.errorCode) {
            case ErrorCode.SUCCEED:
                errorMsg = "成功";
                break;

            case ErrorCode.JSON_PARSE_FAILED:
                errorMsg = "解析Json失败";
                break;

            case ErrorCode.MATERIAL_NOT_EXIST:
                errorMsg = "未找到该素材对应的窗口";
                break;

            case ErrorCode.REQUEST_FAILED:
                errorMsg = "请求失败";
                break;

            case ErrorCode.METHOD_PARAMS_INVALID:
                errorMsg = "Method参数错误";
                break;
            }
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 总错误码
     */
    public static class TotalErrorCode {
        public static final int SUCCEED = 0;
        public static final int JSON_PARSE_FAILED = 1;
        public static final int SOME_FAILED = 2;
    }

    /**
     * 错误码
     */
    public static class ErrorCode {
        public static final int SUCCEED = 0;
        public static final int JSON_PARSE_FAILED = 1;
        public static final int MATERIAL_NOT_EXIST = 2;
        public static final int REQUEST_FAILED = 3;
        public static final int METHOD_PARAMS_INVALID = 4;
    }

    /**
     * 更新方式
     */
    public static class UpdateMethod {
        //查询的时候才更新
        public static final int QUERY_METHOD = 1;
        //即时更新，无论是否查询
        public static final int IMMEDIATE_METHOD = 2;
    }
}
