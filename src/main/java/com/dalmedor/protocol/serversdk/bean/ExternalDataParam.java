/*
 * Decodes an external-data command packet into a picture id, queue id, update type and a queue
 * table that grows across several packets. setEhomeCmdData reads the header ints, decides whether
 * to start a fresh EhomeQueueData or keep adding to the current one, then appends at most four
 * queue blocks per call. The table lives on the instance, so all packets of one update must reach
 * the same object; getInstance supplies one lazily created shared instance for this. getJsonStr
 * exposes the collected table as JSON.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.google.gson.Gson;
import com.hikvision.common.Logger;

public class ExternalDataParam extends ServerData {
    private static final String TAG = "TableParam";

    private static volatile ExternalDataParam sExternalDataParam;

    /**
     * Uses double-checked locking on the volatile field. Only the call that creates the instance
     * uses index; later calls get that same instance whatever index they pass.
     */
    public static ExternalDataParam getInstance(int index) {
        if (sExternalDataParam == null) {
            synchronized (ExternalDataParam.class) {
                if (sExternalDataParam == null) {
                    sExternalDataParam = new ExternalDataParam(index);
                }
            }
        }
        return sExternalDataParam;
    }

    /**
     * This constructor is public, so objects other than the shared instance can still be created.
     */
    public ExternalDataParam() {
        super();
    }


    private int picId;
    private int queueId;
    private int type;//更新类型 0x01:单个; 0x02:全部

    private EhomeQueueData mEhomeQueueData;

    public static ExternalDataParam getsExternalDataParam() {
        return sExternalDataParam;
    }

    public static void setsExternalDataParam(ExternalDataParam sExternalDataParam) {
        ExternalDataParam.sExternalDataParam = sExternalDataParam;
    }

    public EhomeQueueData getmEhomeQueueData() {
        return mEhomeQueueData;
    }

    public void setmEhomeQueueData(
            EhomeQueueData mEhomeQueueData) {
        this.mEhomeQueueData = mEhomeQueueData;
    }

    public String getJsonStr() {
        return new Gson().toJson(mEhomeQueueData);
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQueueId() {
        return queueId;
    }

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }

    private ExternalDataParam(int id) {
        super(id);
    }

    private ExternalDataParam(int id, int source) {
        super(id, source);
    }

    private static final int FIRST_QUEUE_ID = 1;
    private static final int LAST_QUEUE_ID = 5;
    private static final int TYPE_SINGLE = 0x01;//单个
    private static final int TYPE_ALL = 0x02; //全部

    /**
     * 获取表参数
     */
    @Override
    public int setEhomeCmdData(byte[] buffer, int offset) {
        // The first three header ints are picture id, queue id and update type, 4 bytes each, all
        // read through byteToHtonlInt.
        this.picId = byteToHtonlInt(buffer, offset);
        offset += Integer.SIZE >> 3;
        //queueID = 1-5
        this.queueId = byteToHtonlInt(buffer, offset);
        offset += Integer.SIZE >> 3;

        //更新类型 0x01:单个; 0x02:全部
        this.type = byteToHtonlInt(buffer, offset);
        offset += Integer.SIZE >> 3;

        // Any other update type stores only the three header fields, leaves the table untouched
        // and returns 0.
        if (this.type == TYPE_SINGLE || this.type == TYPE_ALL) {
            int dstType = byteToHtonlInt(buffer, offset);
            offset += Integer.SIZE >> 3;


            Logger.e(TAG, "queueId=" + this.queueId + "commandType=" + dstType);
            // A packet with queue id 5 or command type 1 starts a new table, reusing the existing
            // object if there is one. Every other packet adds to the current table.
            if (this.queueId == LAST_QUEUE_ID || dstType == 1) {
                if (mEhomeQueueData != null) {
                    mEhomeQueueData.clear();
                } else {
                    mEhomeQueueData = new EhomeQueueData();
                }
                mEhomeQueueData.setIsWhole(dstType == 0x02);
            }
            // A continuation packet that arrives before any starting packet has no table to add
            // to, so the method returns -1.
            if (mEhomeQueueData == null) {
                return -1;
            }
            // Each accepted packet appends its picture id, so a table built from several packets
            // lists several ids.
            mEhomeQueueData.addMaterialId(picId + "");
            //队列数
            int queueCnt = byteToHtonlInt(buffer, offset);
            offset += Integer.SIZE >> 3;
            mEhomeQueueData.setQueueDataCnt(queueCnt);

            //行
            int dataCnt = byteToHtonlInt(buffer, offset);
            offset += Integer.SIZE >> 3;
            int currentQueueId = queueId;
            int commandType = dstType;
            Logger.i(TAG, "queueId, " + currentQueueId + ", commandType, " + commandType + ", " +
                    queueCnt + ", " + dataCnt);


            // Only the missing queues are read: this packet's count minus the queues already
            // collected. A result of zero or less adds nothing.
            int nTDSize = queueCnt - mEhomeQueueData.getQueues().size();


            // At most four blocks are read per packet. Example: queueCnt 10 with 4 already held
            // gives 6 missing; this packet adds 4 and the next adds the remaining 2.
            for (int i = 0; i < nTDSize && i < 4; i++) {
                EhomeQueueData.EhomeQueue queue = new EhomeQueueData.EhomeQueue();
                // pos walks the entries inside the current block while offset stays at the block's
                // start.
                int pos = offset;
                for (int k = 0; k < dataCnt; k++) {
                    String value = byteToString(buffer, pos, EhomeQueueData.MAX_EHOME_QUEUE_DATA_VALUE);
                    pos += EhomeQueueData.MAX_EHOME_QUEUE_DATA_VALUE;

                    int id = byteToHtonlInt(buffer, pos);
                    pos += Integer.SIZE >> 3;
                    queue.addValue(id, value);
                }
                mEhomeQueueData.addQueue(queue);

                // Each block takes a fixed 20 * (32 + 4) = 720 bytes no matter how many entries
                // dataCnt gives, so the next block begins 720 bytes later.
                offset = offset + (EhomeQueueData.MAX_EHOME_QUEUE_DATA *
                        (EhomeQueueData.MAX_EHOME_QUEUE_DATA_VALUE + (Integer.SIZE >> 3)));

            }
            Logger.i(TAG, "Table data:" + mEhomeQueueData.toString());
        }
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // Returns a zero-filled 224-byte payload; no fields are written into it.
        return new byte[224];
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("ExternalDataParam{");

        builder.append(super.toString()).append("picId = ").append(picId).append(",").append(
                "type = ").append(type).append(",");

        builder.append("}");
        return builder.toString();
    }
}
