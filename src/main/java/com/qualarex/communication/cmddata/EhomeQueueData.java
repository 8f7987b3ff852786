/*
 * Decodes a fixed-layout byte buffer into groups of id and value variables for a call queue typed
 * as CALL. The buffer has a 16-byte header, a 4-byte group count at offset 16, a 4-byte per-group
 * variable count at offset 20, and group slots from offset 24. Every group holds 20 slots of 36
 * bytes, whatever count is used. create reads the counts, clamps them, walks the slots into
 * EhomeQueue objects of QValue pairs and stores them here, and getSize gives the byte length of
 * either layout.
 */
package com.qualarex.communication.cmddata;

import com.hikvision.common.TypeTransform;

import java.util.ArrayList;
import java.util.List;

public class EhomeQueueData extends ExternalData {
    public static final int MAX_EHOME_QUEUE_DATA_VALUE = 32;//变量值最大长度
    public static final int MAX_EHOME_QUEUE_DATA_LIST = 20; //最大变量组数
    public static final int MAX_EHOME_QUEUE_DATA = 20; //每组变量最大变量个数

    private static final int EHOME_QUEUE_DATALIST_START = 24; //变量起始位置   头部16+4数组个数+4变量个数
    private static final int QUEUE_DATA_SIZE = MAX_EHOME_QUEUE_DATA_VALUE + 4; //变量结构长度，包含变量值+变量id
    /**
     * 36-byte slots, 20 per group, 20 groups: 14400 bytes for the full table.
     */
    private static final int EHOME_QUEUE_DATALIST_SIZE =
            QUEUE_DATA_SIZE * MAX_EHOME_QUEUE_DATA * MAX_EHOME_QUEUE_DATA_LIST; //所有变量组结构大小
    private static final int QUEUE_DATA_LIST_CNT_START = 16; //变量数组个数起始位置 头部16个字节之后
    private static final int QUEUE_DATA_CNT_START = 20; //变量数起始位置 紧跟变量组个数
    private static final int QUEUE_VALUE_SIZE = 32; //变量值结构大小
    private static final int QUEUE_ID_SIZE = 4; //变量id结构大小
    private static final int QUEUE_DATA_LIST_CNT_SIZE = 4; //变量组个数占字节数
    private static final int QUEUE_DATA_CNT_SIZE = 4; //变量个数占字节数

    public static final int HEADER_RES_START = 8; //头部8个字节保留
    public static final int HEADER_RES_SIZE = 8; //头部8个字节保留

    /**
     * getSize compares a type code against this value to choose the single-group layout.
     */
    public static final int QUEUE_SET_TRANSDATA_SINGLE = 34;

    private int queueDataListCnt = 0;  //变量数组个数
    private int queueDataCnt = 0;   //变量个数
    private int pageTime;           //页面播放时间
    private boolean isWhole;        //是否是删除重载
    private List<EhomeQueue> queues = new ArrayList<EhomeQueue>();

    public EhomeQueueData() {
        super(CALL);
    }

    public static EhomeQueueData create(boolean isWhole, byte[] data) {
        EhomeQueueData queueData = new EhomeQueueData();
        int listCnt = TypeTransform.recvBufToInt2(data, QUEUE_DATA_LIST_CNT_START, QUEUE_DATA_LIST_CNT_SIZE);
        int dataCnt = TypeTransform.recvBufToInt2(data, QUEUE_DATA_CNT_START, QUEUE_DATA_CNT_SIZE);
        // Clamps each count to 0..20, so a header claiming 25 groups reads at most 20 and a
        // negative count reads none. The same variable count applies to every group.
        queueData.setQueueDataListCnt(Math.max(0, Math.min(listCnt, MAX_EHOME_QUEUE_DATA_LIST)));
        queueData.setQueueDataCnt(Math.max(0, Math.min(dataCnt, MAX_EHOME_QUEUE_DATA)));
        List<EhomeQueue> list = new ArrayList<EhomeQueue>();
        int readLocation = EHOME_QUEUE_DATALIST_START;
        for (int i = 0; i < queueData.getQueueDataListCnt(); i++) {
            // Stops before a group whose used slots would run past the buffer; for example, a
            // 5-variable group starting at 24 needs 204 bytes. Groups already read are kept, but
            // queueDataListCnt still holds the clamped header value.
            if (data == null || readLocation + queueData.getQueueDataCnt() * QUEUE_DATA_SIZE > data.length) {
                break;
            }
            EhomeQueue queue = new EhomeQueue();
            // Example with 3 variables: values are read at 24, 60 and 96 and ids at 56, 92 and
            // 128, leaving readLocation at 132. Skipping 17 unused slots of 36 bytes then moves it
            // to 744, the start of the next group.
            for (int j = 0; j < queueData.getQueueDataCnt(); j++) {

                //32字节变量值
                String value = TypeTransform.recvBufToString(data, readLocation, QUEUE_VALUE_SIZE);
                readLocation += QUEUE_VALUE_SIZE;
                //4字节变量id
                int id = TypeTransform.recvBufToInt2(data, readLocation, QUEUE_ID_SIZE);
                readLocation += QUEUE_ID_SIZE;
                //变量添加到数组
                queue.addValue(id, value);
            }
            //每组按最大变量个数占位，跳过未使用的变量
            readLocation += (MAX_EHOME_QUEUE_DATA - queueData.getQueueDataCnt())
                            *(QUEUE_DATA_SIZE);
            list.add(queue);
        }
        queueData.setQueues(list);
        // isWhole comes from the caller, not the buffer. pageTime is not set here and stays 0.
        queueData.setIsWhole(isWhole);
        return queueData;
    }

    /**
     * Resets both counts and empties the current list in place, so a list a caller got from
     * getQueues or passed to setQueues is emptied too. pageTime and isWhole keep their values.
     */
    public void clear() {
        queueDataListCnt = 0;
        queueDataCnt = 0;
        queues.clear();
    }

    @Override
    public String toString() {
        // Each group is followed by a comma separator, including the last one.
        StringBuilder builder = new StringBuilder(512);
        builder.append("EhomeQueueData{");
        builder.append("queueDatalist[");
        for (EhomeQueue queue : queues) {
            builder.append(queue.toString());
            builder.append(", ");
        }
        builder.append("]");
        builder.append("}");

        return builder.toString();
    }

    public int getQueueDataListCnt() {
        return queueDataListCnt;
    }

    public boolean getIsWhole() {
        return isWhole;
    }

    public void setIsWhole(boolean isWhole) {
        this.isWhole = isWhole;
    }

    public int getPageTime() {
        return pageTime;
    }

    public void setPageTime(int pageTime) {
        this.pageTime = pageTime;
    }

    public void setQueueDataListCnt(int queueDataListCnt) {
        this.queueDataListCnt = queueDataListCnt;
    }

    public int getQueueDataCnt() {
        return queueDataCnt;
    }

    public void setQueueDataCnt(int queueDataCnt) {
        this.queueDataCnt = queueDataCnt;
    }

    public void addQueue(EhomeQueue queue) {
        queues.add(queue);
    }

    public List<EhomeQueue> getQueues() {
        return queues;
    }

    public void setQueues(List<EhomeQueue> queues) {
        this.queues = queues;
    }

    public static int getSize(int type) {
        // Single-group type: 24 + 36 * 20 = 744 bytes. Any other type: 24 + 14400 = 14424 bytes.
        return type == QUEUE_SET_TRANSDATA_SINGLE
                ? EHOME_QUEUE_DATALIST_START + QUEUE_DATA_SIZE * MAX_EHOME_QUEUE_DATA
                : EHOME_QUEUE_DATALIST_START + EHOME_QUEUE_DATALIST_SIZE;
    }

    /**
     * One variable: the 4-byte id and the text read from its 32-byte value field.
     */
    public static class QValue {

        private int queueDataId;
        private String queueDataValue;

        public QValue() {
        }

        public int getQueueDataId() {
            return queueDataId;
        }

        public void setQueueDataId(int queueDataId) {
            this.queueDataId = queueDataId;
        }

        public String getQueueDataValue() {
            return queueDataValue;
        }

        public void setQueueDataValue(String queueDataValue) {
            this.queueDataValue = queueDataValue;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("queueDataId[").append(queueDataId).append("]");
            builder.append(", ");
            builder.append("queueDataValue[").append(queueDataValue).append("]");
            builder.append(", ");

            return builder.toString();
        }
    }

    /**
     * One group of variables in buffer order, typed as ONE_LINE_OF_CALL. addValue keeps duplicate
     * ids as separate entries.
     */
    public static class EhomeQueue extends ExternalData {

        private List<QValue> queueData = new ArrayList<QValue>();

        public EhomeQueue() {
            super(ONE_LINE_OF_CALL);
        }

        public List<QValue> getQueueData() {
            return queueData;
        }

        public void setQueueData(List<QValue> queueData) {
            this.queueData = queueData;
        }

        public void addValue(int id, String value) {
            QValue qValues = new QValue();
            qValues.setQueueDataId(id);
            qValues.setQueueDataValue(value);

            this.queueData.add(qValues);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append(EhomeQueue.class.getSimpleName());
            builder.append("{");
            for (QValue value : queueData) {
                builder.append(value.toString());

            }
            builder.append("}");

            return builder.toString();
        }
    }

}
