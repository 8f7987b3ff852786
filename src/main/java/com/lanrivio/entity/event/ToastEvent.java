/*
 * DMBEvent of type TOAST_EVENT, unless another type is passed, carrying a message id (-1 when
 * unset) or message text; setters return this for chaining, and equality ignores both fields.
 */
package com.lanrivio.entity.event;

public class ToastEvent extends DMBEvent {

    public ToastEvent(EventType type) {
        super(type);
    }

    public ToastEvent() {
        super(EventType.TOAST_EVENT);
    }

    private int mMsgId = -1;
    private String mMsgContent = null;

    public int getMsgId() {
        return mMsgId;
    }

    public ToastEvent setMsgId(int msgId) {
        mMsgId = msgId;
        return this;
    }

    public String getMsgContent() {
        return mMsgContent;
    }

    public ToastEvent setMsgContent(String msgContent) {
        this.mMsgContent = msgContent;
        return this;
    }
}
