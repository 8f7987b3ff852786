/*
 * Carries an event kind plus an optional object payload and an integer arg1. equals and hashCode
 * look at the type alone, so events with the same type but different payloads compare equal and
 * collapse together as set members or map keys. Shared instances are prebuilt through create for
 * types that need no payload.
 */
package com.lanrivio.entity.event;

public class DMBEvent {
    /**
     * Upgrade stage codes whose values do not follow stage order (VERIFY_FAILED is 104, VERIFY is
     * 105), so test them by name, not by range.
     */
    public static final int STATE_UPGRADE_DOWNLOAD = 101;
    public static final int STATE_UPGRADE_DOWNLOAD_FAILED = 106;
    public static final int STATE_UPGRADE_FAILED = 107;
    public static final int STATE_UPGRADE_START = 100;
    public static final int STATE_UPGRADE_SUCCESS = 103;
    public static final int STATE_UPGRADE_UNZIP = 102;
    public static final int STATE_UPGRADE_UNZIP_FAILED = 108;
    public static final int STATE_UPGRADE_VERIFY = 105;
    public static final int STATE_UPGRADE_VERIFY_FAILED = 104;

    public static final DMBEvent PROGRAM_NOT_MATCH_DEVICE = create(EventType.PROGRAM_NOT_MATCH_DEVICE);
    public static final DMBEvent PROGRAM_VERSION_NOT_SUPPORT = create(EventType.PROGRAM_VERSION_NOT_SUPPORT);

    public static final DMBEvent ALL_MEDIA_ERR = create(EventType.ALL_MEDIA_ERR);

    public static final DMBEvent CANCEL_INSERT = create(EventType.CANCEL_INSERT);
    public static final DMBEvent CANCEL_PUBLISH = create(EventType.CANCEL_PUBLISH);
    public static final DMBEvent FINSH_PUBLISH = create(EventType.FINSH_PUBLISH);

    public static final DMBEvent CLOSE_SCREEN = create(EventType.CLOSE_SCREEN);


    private EventType mType;
    private Object obj;
    int arg1;

    public DMBEvent(EventType type) {
        super();
        mType = type;
    }

    public EventType getType() {
        return mType;
    }

    public static DMBEvent create(EventType type) {
        return new DMBEvent(type);
    }


    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public Object getObj() {
        return obj;
    }

    public DMBEvent setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    /**
     * Null-tolerant type check: false when either this event's type or the argument is null,
     * otherwise enum equality.
     */
    public boolean isEvent(EventType type) {
        if (type == null || getType() == null) {
            return false;
        }
        return getType().equals(type);
    }

    @Override
    public int hashCode() {
        return mType.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // An event whose type is null equals nothing, not even itself; a ToastEvent and a plain
        // DMBEvent with the same type are equal, because only instanceof and the type are checked.
        if (o == null || getType() == null) {
            return false;
        }
        if (o instanceof DMBEvent) {
            return getType().equals(((DMBEvent) o).getType());
        }
        return false;
    }
}
