/*
 * Packs and unpacks a fixed 5888-byte record for inserted on-screen text: a message count, five
 * fixed 1156-byte message slots, a 32-byte position-type string, four position ints and a 56-byte
 * effect block. toByte writes the current message list, Position and CharEffect into a fresh
 * buffer at the offsets given by the constants. create reads the same offsets, relative to a
 * caller-supplied start, into a new object. Both directions depend on each START constant being
 * built from the previous field's start plus its size, so changing one size shifts every later
 * offset and SIZE together.
 */
package com.dalmedor.protocol.serversdk.data;

import com.dalmedor.protocol.util.TimeUtil;
import com.hikvision.common.Logger;
import com.hikvision.common.TypeTransform;

import java.util.ArrayList;
import java.util.List;

public class InsertCharInfo {

    /**
     * 最多5条插字信息
     */
    public static final int MAX_MESSAGE_SIZE = 5;

    /**
     * Position codes stored in msgPos; setPositionType and getPositionString map them to and from
     * the strings "top", "middle", "bottom" and "selfDefine" carried in the position-type field.
     */
    public static final int TOP = 1;
    public static final int MIDDLE = 2;
    public static final int BOTTOM = 3;
    public static final int SELF_DEFINE = 4;

    /**
     * Field widths in bytes; one message slot is 4 + 64 + 1024 + 32 + 32 = 1156 bytes, and five
     * slots give the 5780 bytes of MESSAGE_ITEM_SIZE.
     */
    private static final int MESSAGE_COUNT_SIZE = 4;
    private static final int MESSAGE_ID_SIZE = 4;
    private static final int MESSAGE_NAME_SIZE = 64;
    private static final int MESSAGE_CONTENT_SIZE = 1024;
    private static final int MESSAGE_START_TIME_SIZE = 32;
    private static final int MESSAGE_END_TIME_SIZE = 32;

    /**
     * 所有插字消息项
     */
    private static final int MESSAGE_ITEM_SIZE = (MESSAGE_ID_SIZE + MESSAGE_NAME_SIZE + MESSAGE_CONTENT_SIZE
            + MESSAGE_START_TIME_SIZE + MESSAGE_END_TIME_SIZE) * MAX_MESSAGE_SIZE;

    /**
     * 消息项起始下标
     */
    private static final int MESSAGE_ITEM_START = MESSAGE_COUNT_SIZE; /* 0 + MESSAGE_COUNT_SIZE */

    /**
     * 消息数量起始下标
     */
    public static final int MESSAGE_COUNT_START = 0;


    /* =====================计算出各大项的起始位置及大小=================== */
    /**
     * 字幕位置信息类型起始下标
     */
    private static final int MESSAGE_POSITION_TYPE_START = MESSAGE_ITEM_START
            + MESSAGE_ITEM_SIZE; /* 4 + 5780 */
    /**
     * The position type is a 32-byte string field, so the four 4-byte position ints that follow
     * start at 5816.
     */
    private static final int MESSAGE_POSITION_TYPE_SIZE = 32;

    /**
     * 缺省位置起始下标
     */
    private static final int MESSAGE_POSITION_X_START = MESSAGE_POSITION_TYPE_START
            + MESSAGE_POSITION_TYPE_SIZE; /* 5784 + 32 */
    private static final int MESSAGE_POSITION_X_SIZE = 4;

    private static final int MESSAGE_POSITION_Y_START = MESSAGE_POSITION_X_START
            + MESSAGE_POSITION_X_SIZE; /* 5816 + 4 */
    private static final int MESSAGE_POSITION_Y_SIZE = 4;

    private static final int MESSAGE_POSITION_HEIGHT_START = MESSAGE_POSITION_Y_START
            + MESSAGE_POSITION_Y_SIZE; /* 5820 + 4 */
    private static final int MESSAGE_POSITION_HEIGHT_SIZE = 4;

    private static final int MESSAGE_POSITION_WIDTH_START = MESSAGE_POSITION_HEIGHT_START
            + MESSAGE_POSITION_HEIGHT_SIZE; /* 5824 + 4 */
    private static final int MESSAGE_POSITION_WIDTH_SIZE = 4;

    /**
     * 字幕特效信息起始下标
     */
    private static final int MESSAGE_EFFECT_FONT_SIZE_START = MESSAGE_POSITION_WIDTH_START
            + MESSAGE_POSITION_WIDTH_SIZE; /* 5828 + 4 */
    private static final int MESSAGE_EFFECT_FONT_SIZE_SIZE = 4;

    private static final int MESSAGE_EFFECT_FONT_COLOR_START = MESSAGE_EFFECT_FONT_SIZE_START
            + MESSAGE_EFFECT_FONT_SIZE_SIZE; /* 5832 + 4 */
    private static final int MESSAGE_EFFECT_FONT_COLOR_SIZE = 4;

    /**
     * Back colour sits at 5840, before transparency at 5844, even though toByte and create handle
     * transparency first; each access uses its own START constant, so call order does not change
     * the layout.
     */
    private static final int MESSAGE_EFFECT_BACK_COLOR_START = MESSAGE_EFFECT_FONT_COLOR_START
            + MESSAGE_EFFECT_FONT_COLOR_SIZE; /* 5836 + 4 */
    private static final int MESSAGE_EFFECT_BACK_COLOR_SIZE = 4;

    private static final int MESSAGE_EFFECT_TRANSPARENT_START = MESSAGE_EFFECT_BACK_COLOR_START
            + MESSAGE_EFFECT_BACK_COLOR_SIZE; /* 5840 + 4 */
    private static final int MESSAGE_EFFECT_TRANSPARENT_SIZE = 4;

    private static final int MESSAGE_EFFECT_ENABLE_START = MESSAGE_EFFECT_TRANSPARENT_START
            + MESSAGE_EFFECT_TRANSPARENT_SIZE; /* 5848 */
    private static final int MESSAGE_EFFECT_ENABLE_SIZE = 4;

    /**
     * Scroll direction is a 32-byte string at 5852, so the speed int lands at 5884 and the record
     * ends at 5888, the value of SIZE.
     */
    private static final int MESSAGE_EFFECT_SCROLL_DIRECTION_START = MESSAGE_EFFECT_ENABLE_START
            + MESSAGE_EFFECT_ENABLE_SIZE; /* 5848 + 4 */
    private static final int MESSAGE_EFFECT_SCROLL_DIRECTION_SIZE = 32;

    private static final int MESSAGE_EFFECT_SCROLL_SPEED_START = MESSAGE_EFFECT_SCROLL_DIRECTION_START
            + MESSAGE_EFFECT_SCROLL_DIRECTION_SIZE; /* 5852 + 32 */
    private static final int MESSAGE_EFFECT_SCROLL_SPEED_SIZE = 4;

    /**
     * 插字信息总大小
     */
    public static final int SIZE = MESSAGE_ITEM_START
            + MESSAGE_ITEM_SIZE
            + MESSAGE_POSITION_TYPE_SIZE
            + MESSAGE_POSITION_X_SIZE
            + MESSAGE_POSITION_Y_SIZE
            + MESSAGE_POSITION_HEIGHT_SIZE
            + MESSAGE_POSITION_WIDTH_SIZE
            + MESSAGE_EFFECT_FONT_SIZE_SIZE
            + MESSAGE_EFFECT_FONT_COLOR_SIZE
            + MESSAGE_EFFECT_BACK_COLOR_SIZE
            + MESSAGE_EFFECT_TRANSPARENT_SIZE
            + MESSAGE_EFFECT_ENABLE_SIZE
            + MESSAGE_EFFECT_SCROLL_DIRECTION_SIZE
            + MESSAGE_EFFECT_SCROLL_SPEED_SIZE;

    /**
     * Created with defaults in the constructor and never replaced in this class, so toString and
     * toByte use it without a null check.
     */
    private CharEffect effect = null;

    /**
     * toByte writes the size of this list as the count and its entries in order, one 1156-byte
     * slot each.
     */
    private List<InsertMessage> messageList = new ArrayList<InsertMessage>();

    /**
     * Assigned a fresh Position in the constructor; create fills its rectangle only for the
     * self-defined type, otherwise its ints keep their defaults.
     */
    private Position position;

    /**
     * 消息位置默认为1，即顶部
     */
    private int msgPos = TOP;

    /**
     * 消息数量
     */
    private int msgSize = 0;

    private final String TAG = "InsertCharInfo";


    /**
     * Sets the values used when building a record to send: top position, font colour 0x000000 at
     * size 100, background 0xffffff with transparency 128, scrolling "left" at speed 7. create
     * overwrites every effect value from the buffer afterwards.
     */
    public InsertCharInfo() {
        setMsgPos(TOP);
        this.effect = new CharEffect();

        this.effect.setFontColor(0x000000);
        this.effect.setFontSize(100);

        //背景颜色白色
        this.effect.setBackColor(0xffffff);
        this.effect.setBackTransparent(128);

        //移动方式：向左
        this.effect.setScrollDirection("left");

        //移动速度
        this.effect.setScrollSpeed(7);

        position = new Position();
    }

    public CharEffect getEffect() {
        return effect;
    }

    /**
     * Returns the list itself, not a copy, so messages added through it appear in the next toByte
     * call.
     */
    public List<InsertMessage> getMessageList() {
        return messageList;
    }

    public int getMsgPos() {
        return msgPos;
    }

    public InsertCharInfo setMsgPos(int msgPos) {
        this.msgPos = msgPos;
        return this;
    }

    /**
     * Replaces the list reference; a null list makes toByte and toString throw when they read its
     * size or iterate it.
     */
    public void setMessageList(List<InsertMessage> messageList) {
        this.messageList = messageList;
    }

    public Position getPosition() {
        return position;
    }

    public void addMessage(InsertMessage message) {
        messageList.add(message);
    }

    /**
     * Case-sensitive match of the four known names; any other string, including null, leaves
     * msgPos unchanged, so after create an unrecognised type keeps the constructor's TOP.
     */
    public void setPositionType(String position) {

        Logger.i(TAG, "position=" + position);

        if ("top".equals(position)) {
            msgPos = TOP;
        } else if ("middle".equals(position)) {
            msgPos = MIDDLE;
        } else if ("bottom".equals(position)) {
            msgPos = BOTTOM;
        } else if ("selfDefine".equals(position)) {
            msgPos = SELF_DEFINE;
        }
    }

    /**
     * Inverse of setPositionType for writing; any code other than 1, 2 or 3 is written as
     * "selfDefine".
     */
    private String getPositionString() {
        if (msgPos == TOP) {
            return "top";
        } else if (msgPos == MIDDLE) {
            return "middle";
        } else if (msgPos == BOTTOM) {
            return "bottom";
        } else {
            return "selfDefine";
        }
    }

    @Override
    public String toString() {
        // Appends each message's own toString with no separator, then the Position when present,
        // then the effect.
        StringBuilder sb = new StringBuilder(512);
        sb.append("InsertCharInfo{");
        sb.append("messageList[");
        for (InsertMessage msg : messageList) {
            sb.append(msg.toString());
        }
        sb.append("],");

        if (null != position)
            sb.append(position.toString());

        sb.append(effect.toString());
        sb.append("]}");
        return sb.toString();
    }

    /**
     * 将插字信息转换成协议支持的字节数据发送
     * 结构如下：
     * --------------------------------------------------------
     * | 插字消息总数量(4) | 所有插字消息项(5780) | 字幕位置类型(32)  |
     * --------------------------------------------------------
     * | 缺省位置(4x4)     | 字幕特效(56)                      |
     * --------------------------------------------------------
     * 信息项内的顺序为：
     * --------------------------------------------------------
     * | 消息报id(4) | 消息名称(64) | 消息内容(1024)    |
     * --------------------------------------------------------
     * | 有效期起始时间(32)        | 有效期结束时间(32)|
     * --------------------------------------------------------
     *
     * @return 返回协议对应需要的字节数据
     */
    public byte[] toByte() {
        // A new array is all zeros, so unused message slots and the bytes after a shorter string
        // stay zero.
        byte[] sendBuf = new byte[SIZE];

        // fill message count
        intToSendBuffer(sendBuf, getMessageList().size(), MESSAGE_COUNT_START, MESSAGE_COUNT_SIZE);

        int start = MESSAGE_ITEM_START;
        // fill messages
        for (InsertMessage msg : messageList) {
            // fill a message item
            intToSendBuffer(sendBuf, Integer.parseInt(msg.getId()), start, MESSAGE_ID_SIZE);

            // start advances by each field's width, so one message moves it 1156 bytes; the second
            // slot begins at 4 + 1156 = 1160.
            start += MESSAGE_ID_SIZE;
            stringToSendBuffer(sendBuf, msg.getMsgName(), start);

            start += MESSAGE_NAME_SIZE;
            stringToSendBuffer(sendBuf, msg.getContent(), start);

            start += MESSAGE_CONTENT_SIZE;
            // Times go out as strings in TimeUtil.xmlTimeFormat; create reads them back through
            // TimeUtil.parseXMLDate.
            stringToSendBuffer(sendBuf, TimeUtil.parseToString(msg.getBeginTime(), TimeUtil.xmlTimeFormat), start);

            start += MESSAGE_START_TIME_SIZE;
            stringToSendBuffer(sendBuf, TimeUtil.parseToString(msg.getEndTime(), TimeUtil.xmlTimeFormat), start);

            start += MESSAGE_END_TIME_SIZE;
        }

        // fill position
        stringToSendBuffer(sendBuf, this.getPositionString(), MESSAGE_POSITION_TYPE_START);
        // The rectangle is written for every position type, while create reads it back only for
        // selfDefine.
        intToSendBuffer(sendBuf, this.getPosition().getPositionX(), MESSAGE_POSITION_X_START, MESSAGE_POSITION_X_SIZE);
        intToSendBuffer(sendBuf, this.getPosition().getPositionY(), MESSAGE_POSITION_Y_START, MESSAGE_POSITION_Y_SIZE);
        intToSendBuffer(sendBuf, this.getPosition().getHeight(), MESSAGE_POSITION_HEIGHT_START, MESSAGE_POSITION_HEIGHT_SIZE);
        intToSendBuffer(sendBuf, this.getPosition().getWidth(), MESSAGE_POSITION_WIDTH_START, MESSAGE_POSITION_WIDTH_SIZE);

        // fill effect
        CharEffect e = this.getEffect();
        // Each effect value goes to its own fixed offset, so the order of these calls does not
        // matter; the subtitle flag is stored as 1 or 0.
        intToSendBuffer(sendBuf, e.getFontSize(), MESSAGE_EFFECT_FONT_SIZE_START, MESSAGE_EFFECT_FONT_SIZE_SIZE);
        intToSendBuffer(sendBuf, e.getFontColor(), MESSAGE_EFFECT_FONT_COLOR_START, MESSAGE_EFFECT_FONT_COLOR_SIZE);
        intToSendBuffer(sendBuf, e.getBackTransparent(), MESSAGE_EFFECT_TRANSPARENT_START, MESSAGE_EFFECT_TRANSPARENT_SIZE);
        intToSendBuffer(sendBuf, e.getBackColor(), MESSAGE_EFFECT_BACK_COLOR_START, MESSAGE_EFFECT_BACK_COLOR_SIZE);
        intToSendBuffer(sendBuf, e.isSubtitlesEnabled() ? 1 : 0, MESSAGE_EFFECT_ENABLE_START, MESSAGE_EFFECT_ENABLE_SIZE);
        stringToSendBuffer(sendBuf, e.getScrollDirectionString(), MESSAGE_EFFECT_SCROLL_DIRECTION_START);
        intToSendBuffer(sendBuf, e.getScrollSpeed(), MESSAGE_EFFECT_SCROLL_SPEED_START, MESSAGE_EFFECT_SCROLL_SPEED_SIZE);

        return sendBuf;
    }

    /**
     * 将解析到的插字信息字节转化成本地插字信息类
     *
     * @param recvBuf 从服务器过来的插字信息字节
     * @param pos     起始解析位置
     * @return 解析后的插字信息类
     */
    public static InsertCharInfo create(byte[] recvBuf, int pos) {
        // Starts from the constructor defaults, which remain only where create does not overwrite
        // them: msgPos when the type string is unknown, and the rectangle when the type is not
        // selfDefine.
        InsertCharInfo insertCharInfo = new InsertCharInfo();

        // 获取消息项数量
        int count = TypeTransform.recvBufToInt(recvBuf, pos, MESSAGE_COUNT_SIZE);
        insertCharInfo.msgSize = count;

        int start = pos + MESSAGE_COUNT_SIZE;

        // All five slots are read regardless of count, each advancing start by 1156 bytes, so
        // slots beyond count are decoded too and are dropped only by the time check below.
        for (int i = 0; i < MAX_MESSAGE_SIZE; i++) {

            InsertMessage msg = new InsertMessage();

            // The id int is kept as its decimal string, matching the parseInt in toByte.
            msg.setId(String.valueOf(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_ID_SIZE)));
            start += MESSAGE_ID_SIZE;

            msg.setMsgName(TypeTransform.recvBufToString(recvBuf, start, MESSAGE_NAME_SIZE));

            start += MESSAGE_NAME_SIZE;
            msg.setContent(TypeTransform.recvBufToString(recvBuf, start, MESSAGE_CONTENT_SIZE));

            start += MESSAGE_CONTENT_SIZE;
            msg.setBeginTime(TimeUtil.parseXMLDate(
                    TypeTransform.recvBufToString(recvBuf, start, MESSAGE_START_TIME_SIZE)));

            start += MESSAGE_START_TIME_SIZE;
            msg.setEndTime(
                    TimeUtil.parseXMLDate(TypeTransform.recvBufToString(recvBuf, start, MESSAGE_END_TIME_SIZE)));

            start += MESSAGE_END_TIME_SIZE;

            insertCharInfo.addMessage(msg);
        }

        // 清除list中不完整的信息
        for (int j = insertCharInfo.messageList.size() - 1; j >= 0; j--) {

            // The walk runs backwards so remove(j) never shifts an index still to be visited; a
            // slot whose begin or end time is null after parsing is removed.
            InsertMessage m = insertCharInfo.messageList.get(j);

            if ((null == m.getEndTime()) || (null == m.getBeginTime())) {
                insertCharInfo.messageList.remove(j);
            }
        }

        // The fixed fields are read at pos plus their absolute offset, e.g. the type string at pos
        // + 5784, independent of where the loop left start.
        start = pos + MESSAGE_POSITION_TYPE_START; // 起始地址到位置类型
        insertCharInfo.setPositionType(
                TypeTransform.recvBufToString(recvBuf, start, MESSAGE_POSITION_TYPE_SIZE));

        /**
         * 只有类型为“自定义”才有坐标信息
         */
        if (insertCharInfo.getMsgPos() == SELF_DEFINE) {
            // Marks the position as self-defined in the resolution mode before filling x, y,
            // height and width.
            Position p = insertCharInfo.getPosition();
            p.setSelfDefine(true);
            p.setPositionMode(Position.POS_MODE_RESOLUTION);

            start = pos + MESSAGE_POSITION_X_START; // 到坐标x
            p.setPositionX(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_POSITION_X_SIZE));

            start = pos + MESSAGE_POSITION_Y_START; // 到坐标y
            p.setPositionY(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_POSITION_Y_SIZE));

            start = pos + MESSAGE_POSITION_HEIGHT_START; // 到高度
            p.setHeight(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_POSITION_HEIGHT_SIZE));

            start = pos + MESSAGE_POSITION_WIDTH_START; // 到宽度
            p.setWidth(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_POSITION_WIDTH_SIZE));
        }

        start = pos + MESSAGE_EFFECT_FONT_SIZE_START; // 到字体大小
        CharEffect e = insertCharInfo.getEffect();
        e.setFontSize(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_EFFECT_FONT_SIZE_SIZE));

        start = pos + MESSAGE_EFFECT_FONT_COLOR_START; // 到字体颜色
        e.setFontColor(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_EFFECT_FONT_COLOR_SIZE));

        start = pos + MESSAGE_EFFECT_TRANSPARENT_START; // 到背景透明度
        e.setBackTransparent(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_EFFECT_TRANSPARENT_SIZE));

        start = pos + MESSAGE_EFFECT_BACK_COLOR_START; // 到背景颜色
        e.setBackColor(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_EFFECT_BACK_COLOR_SIZE));

        start = pos + MESSAGE_EFFECT_ENABLE_START; // 到启动否
        // Only the value 1 enables subtitles; 0 and every other value read as disabled.
        boolean isSubtitlesEnabled = TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_EFFECT_ENABLE_SIZE) == 1 ? true : false;

        e.setSubtitlesEnabled(isSubtitlesEnabled);

        start = pos + MESSAGE_EFFECT_SCROLL_DIRECTION_START; // 到移动方式
        e.setScrollDirection(TypeTransform.recvBufToString(recvBuf, start,
                MESSAGE_EFFECT_SCROLL_DIRECTION_SIZE));

        start = pos + MESSAGE_EFFECT_SCROLL_SPEED_START; // 到移动速度
        e.setScrollSpeed(TypeTransform.recvBufToInt(recvBuf, start, MESSAGE_EFFECT_SCROLL_SPEED_SIZE));

        return insertCharInfo;
    }

    //设置的时候用intTOBuffer
    protected void intToSendBuffer(byte[] sendBuf, int data, int index, int length) {

        // Copies the first length bytes of the converted int; every caller passes 4. create reads
        // these fields back through TypeTransform.recvBufToInt.
        byte[] b = TypeTransform.intToByteArray(data);
        System.arraycopy(b, 0, sendBuf, index, length);
    }

    protected void stringToSendBuffer(byte[] sendBuf, String data, int index) {
        // A null string is skipped and its field stays zero; otherwise all d.length bytes of the
        // encoding are copied starting at index.
        if (data == null)
            return;
        byte[] d = TypeTransform.stringToByteArray(data);
        System.arraycopy(d, 0, sendBuf, index, d.length);
    }
}
