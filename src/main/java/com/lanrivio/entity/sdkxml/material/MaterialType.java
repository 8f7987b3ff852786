/*
 * Enumerates material kinds as a category (static, dynamic or other) paired with a subtype name.
 * getType resolves parsed strings to a constant: it first requires both category and name to
 * match, then falls back to name alone. isSupportWindow tests membership in a fixed list.
 */
package com.lanrivio.entity.sdkxml.material;

import com.melrovo.log.Logger;

public enum MaterialType {
    PICTURE("static", "picture"),
    FLASH("static", "flash"),
    AUDIO("static", "audio"),
    VIDEO("static", "video"),
    PPT("static", "ppt"),
    TXT("static", "document"),
    WORD("static", "doc"),
    EXCEL("static", "excel"),
    PDF("static", "pdf"),
    WEB("static", "web"),
    APP("static", "app"),
    DYNAMIC_WEB("dynamic", "web"),
    SOCKET("dynamic", "socket"),
    RSS("dynamic", "rss"),
    CALL("dynamic", "call"),
    DYNAMIC_PIC("dynamic", "dynamicPic"),
    REAL_STREAM("dynamic", "realStream"),
    CAPTURE_PIC("dynamic", "capturePic"),
    PIC_URL("dynamic", "picUrl"),
    GENERAL_DATA("dynamic", "generalData"),
    NEW_TEXT("dynamic", "character"),
    CLOCK("other", "clock"),
    WEATHER("other", "weather"),
    COUNT_DOWN("other", "countdown"),
    LOCAL_INPUT("other", "localInput"),
    LINK_BUTTON("other", "hyperlinkBtn"),
    MULTI_IPC("other", "multiIPC"),
    TEXT("other", "text"),
    INSERT_MESSAGE("other", "insertMessage");

    /**
     * Search order for getType. It holds every constant, but NEW_TEXT moves to the end and
     * INSERT_MESSAGE comes before TEXT; because WEB precedes DYNAMIC_WEB, a name-only match on web
     * yields WEB.
     */
    private static MaterialType[] TYPES = new MaterialType[]{
            PICTURE, FLASH, AUDIO, VIDEO, PPT, TXT, WORD, EXCEL, PDF, WEB, APP,
            DYNAMIC_WEB, SOCKET, RSS, CALL, DYNAMIC_PIC, REAL_STREAM, CAPTURE_PIC, PIC_URL, GENERAL_DATA,
            CLOCK, WEATHER, COUNT_DOWN, LOCAL_INPUT, LINK_BUTTON, MULTI_IPC, INSERT_MESSAGE, TEXT, NEW_TEXT
    };

    /**
     * Constants for which isSupportWindow returns true.
     */
    private static MaterialType[] SUPPORT_TOUCH_TYPES = new MaterialType[]{
            PICTURE, VIDEO, TXT, PDF, WEB, LINK_BUTTON, CAPTURE_PIC, DYNAMIC_PIC, APP, TEXT, NEW_TEXT
    };


    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isStaticMaterial() {
        return type.equals("static");
    }

    public boolean isDynamicMaterial() {
        return type.equals("dynamic");
    }

    public boolean isOtherMaterial() {
        return type.equals("other");
    }

    private static final Logger logger = Logger.getLogger("MaterialType", "PARSER");

    /**
     * type is the category and name is the subtype string, both compared by getType.
     */
    private String type, name;

    MaterialType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public boolean isSupportWindow() {
        for (MaterialType materialType : SUPPORT_TOUCH_TYPES) {
            if (materialType.isEquals(this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares category and name strings rather than identity; a null argument gives false.
     */
    public boolean isEquals(MaterialType type) {
        return type != null && type.getType().equals(getType()) && type.getName().equals(getName());
    }

    public static MaterialType getType(String type, String staticMaterialName, String dynamicMaterialName, String otherMaterialName) {
        for (MaterialType materialType : TYPES) {
            // Null names never match, since equals with a null argument is false, and a null type
            // matches nothing in this pass. For type dynamic and dynamic name web, this returns
            // DYNAMIC_WEB.
            if (materialType.type.equals(type) && (materialType.name.equals(staticMaterialName) || materialType.name.equals(dynamicMaterialName) || materialType.name.equals(otherMaterialName))) {
                return materialType;
            }
        }
        logger.i("type:" + type + ":" + staticMaterialName + ":" + dynamicMaterialName + ":" + otherMaterialName);
        // This fallback ignores the category. With type other and static name web, the first pass
        // finds nothing and this returns WEB, the first web entry in TYPES.
        for (MaterialType materialType : TYPES) {
            if (materialType.name.equals(staticMaterialName) || materialType.name.equals(dynamicMaterialName) || materialType.name.equals(otherMaterialName)) {
                return materialType;
            }
        }

        // Returns null when no name matches, so getMaterType can also return null.
        logger.e("getType failed!");
        return null;
    }

    @Override
    public String toString() {
        return type + ":" + name;
    }
}
