/*
 * Carries one table update: a picture or video number, an update type, a table number and the
 * table contents as an EhomeQueueData. Gson turns the contents into JSON on demand, and initQueue
 * hands back an empty table object to be refilled.
 */
package com.qualarex.communication.cmddata;

import com.google.gson.Gson;

public class CmdExternalData extends CmdData {
    private static final String TAG = "TableParam";

    private static final int LAST_QUEUE_ID = 5;
    private static final int FIRST_QUEUE_ID = 1;

    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_ALL = 2;

    private int picId;

    private int type;

    private int queueId;

    private EhomeQueueData mEhomeQueueData;




    /**
     * Builds a fresh Gson on each call; when mEhomeQueueData is null Gson yields the text null
     * instead of throwing.
     */
    public String getJsonStr() {
        return new Gson().toJson(mEhomeQueueData);
    }

    /**
     * 图片和视频的编号
     */
    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    /**
     * 表格使用的数据类型(1表示新增一个或者修改一个数据, 2表示重新设置所有数据)
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 表格编号(1-5)
     */
    public int getQueueId() {
        return queueId;
    }

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }

    /**
     * 实际的表格数据结构
     */
    public EhomeQueueData getmEhomeQueueData() {
        return mEhomeQueueData;
    }

    public void setmEhomeQueueData(EhomeQueueData mEhomeQueueData) {
        this.mEhomeQueueData = mEhomeQueueData;
    }

    /**
     * Initialize the queue data according to the original queue data
     *
     * @return data after initialization
     */
    public EhomeQueueData initQueue() {
        // Clears the existing object instead of replacing it, so code already holding the
        // reference sees the emptied table; a new one is made only when none exists yet.
        if (mEhomeQueueData == null) {
            mEhomeQueueData = new EhomeQueueData();
        } else {
            mEhomeQueueData.clear();
        }
        return mEhomeQueueData;
    }

    /**
     * Prints picId and type only; queueId and the table contents are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdExternalData{").append(super.toString());
        sb.append("picId = ").append(picId).append(",");
        sb.append("type = ").append(type).append(",");
        sb.append("}");

        return sb.toString();

    }


}
