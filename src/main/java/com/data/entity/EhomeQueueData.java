/*
 * Decodes a fixed-layout record of queue tables into EhomeQueue objects, each a list of id/value
 * pairs held as QValue. create reads two big-endian counts, the number of lists and the number of
 * entries per list, and clamps each to 0..20. It then walks the slot block one list at a time and
 * builds one EhomeQueue per list. The counts, the queues and the isWhole flag are kept on the
 * model, and clear resets the counts and empties the queues.
 */
package com.data.entity;

import com.data.model.VersionInfo;
import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.entity.ExternalData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This class for EHOME  QUEUE DATA</p>
 */

public class EhomeQueueData extends ExternalData implements VersionInfo {

    private static final Logger logger = Logger.getLogger("EhomeQueueData", "EHOME");

    public static final int MAX_EHOME_QUEUE_DATA = 20;
    public static final int MAX_EHOME_QUEUE_DATA_LIST = 20;
    public static final int MAX_EHOME_QUEUE_DATA_VALUE = 32;

    /**
     * Each slot is 36 bytes: a 32-byte value string followed by a 4-byte id, the order in which
     * create reads them.
     */
    private static final int QUEUE_ID_SIZE = 4;
    private static final int QUEUE_VALUE_SIZE = MAX_EHOME_QUEUE_DATA_VALUE;
    private static final int QUEUE_DATA_SIZE = QUEUE_ID_SIZE + QUEUE_VALUE_SIZE;

    /**
     * Slots start at byte 28, after the two counts at 20 and 24. The full block holds 20 lists of
     * 20 slots, 20 * 20 * 36 = 14400 bytes.
     */
    private static final int EHOME_QUEUE_DATALIST_START = 28;
    private static final int EHOME_QUEUE_DATALIST_SIZE = MAX_EHOME_QUEUE_DATA_LIST * MAX_EHOME_QUEUE_DATA * QUEUE_DATA_SIZE;

    private int queueDataListCnt = 0;
    private static final int QUEUE_DATA_LIST_CNT_START = 20;
    private static final int QUEUE_DATA_LIST_CNT_SIZE = 4;

    private int queueDataCnt = 0;
    private static final int QUEUE_DATA_CNT_START = 24;
    private static final int QUEUE_DATA_CNT_SIZE = 4;

    private boolean isWhole;

    private int pageTime;

    /**
     * One entry, pairing the id with the value string read from its slot.
     */
    public static class QValue {
        private int queueDataId;
        private String queueDataValue;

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
            StringBuilder builder = new StringBuilder();

            builder.append("queueDataId[" + queueDataId + "], ");
            builder.append("queueDataValue[" + queueDataValue + "], ");

            return builder.toString();
        }
    }

    public static class EhomeQueue extends ExternalData {
        private List<QValue> queueData = new ArrayList<>();

        public EhomeQueue() {
            super(4);
        }

        public List<QValue> getQueueData() {
            return queueData;
        }

        public void setQueueData(List<QValue> queueData) {
            this.queueData = queueData;
        }

        /**
         * Appends in call order, so entries keep the slot order they had in create.
         */
        public void addValue(int dataId, String dataValue) {
            QValue value = new QValue();
            value.setQueueDataId(dataId);
            value.setQueueDataValue(dataValue);
            this.queueData.add(value);
        }

        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append(EhomeQueue.class.getSimpleName());
            builder.append("{");

            for(QValue value:queueData){
                builder.append(value.toString());
            }

            builder.append("}");
            return builder.toString();
        }
    }

    private List<EhomeQueue> queues = new ArrayList<>();

    public EhomeQueueData() {
        super(3);
    }

    /**
     * Protocol version 0x22 sizes the record for a single list, 28 + 20 * 36 = 748 bytes. Any
     * other version covers all twenty lists, 28 + 14400 = 14428 bytes.
     */
    public static int getSize(int protoVer) {
        int length = 0;
        if (protoVer == 0x22) {
            length = EHOME_QUEUE_DATALIST_START + MAX_EHOME_QUEUE_DATA * QUEUE_DATA_SIZE;
        } else {
            length = EHOME_QUEUE_DATALIST_START + EHOME_QUEUE_DATALIST_SIZE;
        }
        logger.i("EhomeQueueData.size=" + length);
        return length;
    }


    public static EhomeQueueData create(boolean isWhole, byte[] data) {
        EhomeQueueData model = new EhomeQueueData();

        int offset;
        int queueDataListCnt = ByteUtils.readIntBigEndian(data, QUEUE_DATA_LIST_CNT_START, QUEUE_DATA_LIST_CNT_SIZE);
        // Clamping keeps a negative or oversized count from driving the loops beyond the 20 x 20
        // slot grid.
        queueDataListCnt = Math.max(0, Math.min(queueDataListCnt, MAX_EHOME_QUEUE_DATA_LIST));
        model.setQueueDataListCnt(queueDataListCnt);
        int queueDataCnt = ByteUtils.readIntBigEndian(data, QUEUE_DATA_CNT_START, QUEUE_DATA_CNT_SIZE);
        queueDataCnt = Math.max(0, Math.min(queueDataCnt, MAX_EHOME_QUEUE_DATA));
        model.setQueueDataCnt(queueDataCnt);
        logger.i("listCnt=" + queueDataListCnt + ", dataCnt=" + queueDataCnt);

        offset = EHOME_QUEUE_DATALIST_START;
        List<EhomeQueue> queueList = new ArrayList<>();
        for (int cnt = 0; cnt < model.getQueueDataListCnt(); cnt++) {
            EhomeQueue queue = new EhomeQueue();
            for (int i = 0; i < model.getQueueDataCnt(); i++) {
                // Stops filling the current list once a whole 36-byte slot no longer fits in data.
                // For example, a 748-byte record with a list count of 2 gives one filled list and
                // an empty second list, and nothing is read past the end.
                if (offset < 0 || offset > data.length - QUEUE_DATA_SIZE) {
                    break;
                }
                String value = ByteUtils.readString(data, offset, QUEUE_VALUE_SIZE);
                offset += QUEUE_VALUE_SIZE;
                int id = ByteUtils.readIntBigEndian(data, offset, QUEUE_ID_SIZE);
                offset += QUEUE_ID_SIZE;

                queue.addValue(id, value);
            }
            // Skips the unused slots so each list starts on its fixed 720-byte boundary. With
            // queueDataCnt 3, offset goes to 28 + 3 * 36 = 136, then adds 17 * 36 to reach 748,
            // the start of the second list.
            offset = offset + ((MAX_EHOME_QUEUE_DATA - queueDataCnt) * QUEUE_DATA_SIZE);
            queueList.add(queue);
        }

        // pageTime is not set here and stays 0 unless setPageTime is called.
        model.setQueues(queueList);
        model.setIsWhole(isWhole);

        return model;
    }

    /**
     * Empties the current list object in place, so a list obtained earlier from getQueues, or one
     * passed to setQueues, is emptied as well.
     */
    public void clear() {
        this.queueDataListCnt = 0;
        this.queueDataCnt = 0;
        queues.clear();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(512);
        sb.append(EhomeQueueData.class.getSimpleName()).append("{");
        sb.append("queueDataListCnt").append(":").append(queueDataListCnt).append(", ");
        sb.append("queueDataCnt").append(":").append(queueDataCnt).append(", ");
        sb.append("queueDatalist[");
        for (EhomeQueue queue : queues) {
            sb.append(queue.toString()).append(", ");
        }
        sb.append("]}");
        return sb.toString();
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

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the model.
     */
    public List<EhomeQueue> getQueues() {
        return queues;
    }

    public void setQueues(List<EhomeQueue> queues) {
        this.queues = queues;
    }
}
