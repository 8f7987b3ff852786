/*
 * Parses a queue table from a received byte buffer into a list of queues, each holding id/value
 * pairs, alongside the two counts and a whole-update flag. The static create method reads both
 * counts from fixed header offsets, then walks fixed-size slots, filling one EhomeQueue per list
 * through addValue. ExternalDataParam fills the same structure one packet at a time instead, using
 * clear, addQueue and the count setters. The table is tagged CALL and each inner queue
 * ONE_LINE_OF_CALL through the ExternalData base.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.hikvision.common.TypeTransform;

import java.util.ArrayList;
import java.util.List;

public class EhomeQueueData extends ExternalData {
    public static final int MAX_EHOME_QUEUE_DATA = 20;

    public static final int HEADER_RES_START = 8;
    public static final int HEADER_RES_SIZE = 8;
    private static final int QUEUE_DATA_LIST_CNT_START = 16;
    private static final int QUEUE_DATA_LIST_CNT_SIZE = 4;
    private static final int QUEUE_DATA_CNT_START = 20;
    private static final int QUEUE_DATA_CNT_SIZE = 4;
    /**
     * One slot is a 32-byte value string followed by a 4-byte id, so 36 bytes.
     */
    private static final int QUEUE_DATA_SIZE = 36;
    private static final int QUEUE_ID_SIZE = 4;
    private static final int QUEUE_VALUE_SIZE = 32;
    public static final int MAX_EHOME_QUEUE_DATA_VALUE = 32;


    public static final int MAX_EHOME_QUEUE_DATA_LIST = 20;

    /**
     * Slots begin right after the second 4-byte count field, which itself starts at 20.
     */
    private static final int EHOME_QUEUE_DATALIST_START =
            HEADER_RES_START + HEADER_RES_SIZE + QUEUE_DATA_LIST_CNT_SIZE + QUEUE_DATA_CNT_SIZE;//24;
    /**
     * Twenty lists of twenty 36-byte slots come to 14400 bytes; adding the 24-byte header gives
     * the 14424 that getSize returns for full tables.
     */
    private static final int EHOME_QUEUE_DATALIST_SIZE =
            MAX_EHOME_QUEUE_DATA_LIST * MAX_EHOME_QUEUE_DATA * QUEUE_DATA_SIZE;
    public static final int QUEUE_SET_TRANSDATA_SINGLE = 34;
    private int queueDataListCnt = 0;
    private int queueDataCnt = 0;
    private List<EhomeQueue> queues = new ArrayList<EhomeQueue>();

    /**
     * Whether the table carries a full update; it is set by create or by the caller, and clear
     * leaves it alone.
     */
    private boolean isWhole;

    public EhomeQueueData() {
        super(ExternalData.CALL);
    }

    /**
     * Resets the counts, queues and material ids so the object can be refilled; isWhole keeps its
     * value, so callers set it afterwards, as ExternalDataParam does.
     */
    public void clear() {
        queueDataListCnt = 0;
        queueDataCnt = 0;
        queues.clear();
        mMaterialId.clear();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(512);
        sb.append("EhomeQueueData{");

        sb.append("queueDatalist[");

        for (EhomeQueue queue : queues) {
            sb.append(queue.toString()).append(", ");
        }
        sb.append("]");

        sb.append("}");
        return sb.toString();
    }

    /**
     * Builds a table from buf, taking isWhole from the caller rather than from the buffer. List i
     * starts at 24 + i * 720 because every list reserves twenty slots whatever its count. A zero
     * list count yields no queues, and a zero data count still adds one empty queue per list.
     */
    public static EhomeQueueData create(boolean isWhole, byte[] buf) {
        EhomeQueueData qdata = new EhomeQueueData();
        qdata.setQueueDataListCnt(TypeTransform.recvBufToInt2(buf, QUEUE_DATA_LIST_CNT_START,
                QUEUE_DATA_LIST_CNT_SIZE));
        qdata.setQueueDataCnt(TypeTransform.recvBufToInt2(buf, QUEUE_DATA_CNT_START,
                QUEUE_DATA_CNT_SIZE));
        List<EhomeQueue> queues = new ArrayList<EhomeQueue>();
        int start = EHOME_QUEUE_DATALIST_START;
        // Example: with 3 entries per list the inner loop reads 3 * 36 = 108 bytes, then the skip
        // adds 17 * 36 = 612, so the next list begins 720 bytes after this one.
        for (int col = 0; col < qdata.getQueueDataListCnt(); col++) {
            EhomeQueue queue = new EhomeQueue();
            for (int i = 0; i < qdata.getQueueDataCnt(); i++) {
                // Within a slot the 32-byte value comes before the 4-byte id, so the value is read
                // first.
                String queueValue =
                        TypeTransform.recvBufToString(buf, start, QUEUE_VALUE_SIZE);
                start += QUEUE_VALUE_SIZE;
                int queueValueId =
                        TypeTransform.recvBufToInt2(buf, start, QUEUE_ID_SIZE);
                start += QUEUE_ID_SIZE;
                queue.addValue(queueValueId, queueValue);
            }

            // skip the unused slots of this list
            start = start + (MAX_EHOME_QUEUE_DATA -
                    qdata.getQueueDataCnt()) * QUEUE_DATA_SIZE;
            queues.add(queue);
        }

        qdata.setQueues(queues);
        qdata.setIsWhole(isWhole);

        return qdata;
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

    public void setQueueDataListCnt(int queueDataListCnt) {
        this.queueDataListCnt = queueDataListCnt;
    }

    public int getQueueDataCnt() {
        return queueDataCnt;
    }

    public void setQueueDataCnt(int queueDataCnt) {
        this.queueDataCnt = queueDataCnt;
    }


    /**
     * Returns the expected buffer length. For QUEUE_SET_TRANSDATA_SINGLE it is 744 = 24 + 720, one
     * list; for any other type it is 14424 = 24 + 20 * 720, all twenty lists.
     */
    public static int getSize(int type) {
        if (type == QUEUE_SET_TRANSDATA_SINGLE) {
            return 744;
        }
        return 14424;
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

    /**
     * Reads the same field as getIsWhole; both accessor pairs share isWhole.
     */
    public boolean isWhole() {
        return isWhole;
    }

    public void setWhole(boolean whole) {
        isWhole = whole;
    }

    /**
     * One queue entry: a numeric id paired with its value string.
     */
    public static class QValue {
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

        private int queueDataId;
        private String queueDataValue;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(32);
            sb.append("queueDataId[").append(queueDataId).append("]");
            sb.append(", queueDataValue[").append(queueDataValue).append("]");
            sb.append(", ");
            return sb.toString();
        }
    }

    /**
     * One list of entries, kept in the order addValue received them, which is the order their
     * slots were read.
     */
    public static class EhomeQueue extends ExternalData {

        public EhomeQueue() {
            super(ONE_LINE_OF_CALL);
        }

        private List<QValue> queueData = new ArrayList<QValue>();

        public List<QValue> getQueueData() {
            return queueData;
        }

        public void setQueueData(List<QValue> queueData) {
            this.queueData = queueData;
        }

        public void addValue(int id, String value) {
            QValue qValue = new QValue();
            qValue.setQueueDataId(id);
            qValue.setQueueDataValue(value);
            queueData.add(qValue);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(128);
            sb.append(EhomeQueue.class.getSimpleName()).append("{");
            for (QValue qValue : queueData) {
                sb.append(qValue.toString());
            }
            sb.append("}");
            return sb.toString();
        }
    }

}
