/*
 * Holds the settings of one insert playback: its type, the nested material and program text
 * settings, screen position, character effect, page time, scroll speed and position mode. Two
 * parsers fill it. The handler returned by getXmlHandler reads element text and builds fresh
 * nested objects as their tags open, while initAttribute and createElement read the attribute form
 * that appendXML writes. save hands BaseParam.save a path to insert.db inside a given directory,
 * and getInstance hands the same path to XMLHandler. The storeInfo child is reachable only through
 * getPublicInfo and is filled only by the element-text handler.
 */
package com.qualarex.communication.ehome.bean;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.device.entity.util.xml.XMLHandler;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.Position;
import com.qualarex.communication.cmddata.CmdPostPublishXml;
import com.qualarex.communication.datacheck.Mark;
import com.qualarex.communication.datacheck.Opt;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 插播参数
 */
public class EhomeInsertInfo extends BaseParam {

    private static final int LENGTH_V20 = 292 + 16;
    private static final int LENGTH_V21 = 292 + 16 + 20;
    private static final Logger LOGGER = Logger.getLogger(EhomeInsertInfo.class.getSimpleName(), "EHOME");
    private static final String SAVE_NAME = "insert.db";
    private int size;

    /**
     * The strings "1" and "2" in this option list are the lock values used on mInsertMaterial and
     * mInsertProgram below.
     */
    @Opt(data = "1,2,program,material", key = true)
    private String mInsertType;
    @Mark(lock="1")
    private InsertTextInfo mInsertMaterial;
    @Mark(lock="2")
    private InsertTextInfo mInsertProgram;
    /**
     * 素材更新信息
     */
    private CmdPostPublishXml storageInfo;
    /**
     * Stays null until a Position tag is parsed or setPosition is called; appendXML writes no
     * Position child while it is null, and the same holds for the other nested objects.
     */
    private Position mPosition = null;
    private CharactersEffect mCharactersEffect;
    /**
     * Filled from pageTime element text or the pageTime attribute; the scroll speed below comes
     * from a scrollSpeed element but from a speed attribute, so the two formats name it
     * differently.
     */
    private int mPageTime;
    private int mScrollSpeedWeb;
    /**
     * Defaults to 1. appendXML writes it and initAttribute reads it back; the element-style parser
     * does not read it.
     */
    private int mPositionMode = 1;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getInsertType() {
        return mInsertType;
    }

    public EhomeInsertInfo setInsertType(String insertType) {
        mInsertType = insertType;
        return this;
    }

    public InsertTextInfo getInsertMaterial() {
        return mInsertMaterial;
    }

    public EhomeInsertInfo setInsertMaterial(InsertTextInfo mMaterial) {
        this.mInsertMaterial = mMaterial;
        return this;
    }

    public InsertTextInfo getInsertProgram() {
        return mInsertProgram;
    }

    public EhomeInsertInfo setInsertProgram(InsertTextInfo mProgram) {
        this.mInsertProgram = mProgram;
        return this;
    }

    public Position getPosition() {
        return mPosition;
    }

    public EhomeInsertInfo setPosition(Position mPosition) {
        this.mPosition = mPosition;
        return this;
    }

    public CharactersEffect getCharactersEffect() {
        return mCharactersEffect;
    }

    public EhomeInsertInfo setCharactersEffect(CharactersEffect mCharactersEffect) {
        this.mCharactersEffect = mCharactersEffect;
        return this;
    }

    public int getPageTime() {
        return mPageTime;
    }

    public EhomeInsertInfo setPageTime(int mPageTime) {
        this.mPageTime = mPageTime;
        return this;
    }

    public int getScrollSpeedWeb() {
        return mScrollSpeedWeb;
    }

    public EhomeInsertInfo setScrollSpeedWeb(int mScrollSpeedWeb) {
        this.mScrollSpeedWeb = mScrollSpeedWeb;
        return this;
    }

    /**
     * Adds the fixed file name with a single slash, so a directory /data/cfg becomes
     * /data/cfg/insert.db; a path that already ends in a slash gives a double slash.
     */
    public void save(String path) {
        super.save(path + '/' + SAVE_NAME, "InsertInfo");
    }

    /**
     * Uses the same file name that save writes, so both must be given the same directory.
     */
    public static EhomeInsertInfo getInstance(String path) {
        return XMLHandler.getInsertInfo(path + '/' + SAVE_NAME);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("EhomeInsertInfo{");
        FieldFormatter.appendField(builder, "mInsertType", mInsertType);
        FieldFormatter.appendField(builder, "mInsertMaterial", mInsertMaterial);
        FieldFormatter.appendField(builder, "mInsertProgram", mInsertProgram);
        FieldFormatter.appendField(builder, "mPosition", mPosition);
        FieldFormatter.appendField(builder, "mCharactersEffect", mCharactersEffect);
        FieldFormatter.appendField(builder, "mPageTime", mPageTime);
        FieldFormatter.appendField(builder, "mScrollSpeedWeb", mScrollSpeedWeb);
        FieldFormatter.appendField(builder, "positionMode", mPositionMode);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Element-text parser: when MaterialInfo, ProgramInfo, Position or storeInfo opens, the
     * matching field is replaced by a new object and that object's handler is returned, so the
     * nested content lands in it; for CharactersEffect the new object itself is returned. Anything
     * parsed earlier into that field is dropped, and other tags fall through to BaseHandler.
     */
    private BaseHandler xmlHandler = new BaseHandler() {
        @Override
        public XmlHandlerCallback createElement(String localName) {
            if ("MaterialInfo".equals(localName)) {
                mInsertMaterial = new InsertTextInfo();
                return mInsertMaterial.getXmlHandler();
            } else if ("ProgramInfo".equals(localName)) {
                mInsertProgram = new InsertTextInfo();
                return mInsertProgram.getXmlHandler();
            } else if ("Position".equals(localName)) {
                mPosition = new Position();
                return mPosition.getXmlHandler();
            } else if ("CharactersEffect".equals(localName)) {
                mCharactersEffect = new CharactersEffect();
                return mCharactersEffect;
            } else if ("storeInfo".equals(localName)) {
                storageInfo = new CmdPostPublishXml();
                return storageInfo.getXmlHandler();
            }
            return super.createElement(localName);
        }

        /**
         * 解析<string></string>中间的内容到相应的成员变量中
         */
        @Override
        public void characters(String uri, String localName, String value) {
            // Names not listed here are ignored, and a repeated element overwrites the earlier
            // value.
            if ("insertType".equals(localName)) {
                mInsertType = value;
            } else if ("pageTime".equals(localName)) {
                mPageTime = getInt(value);
            } else if ("scrollSpeed".equals(localName)) {
                mScrollSpeedWeb = getInt(value);
            }
        }
    };

    public BaseHandler getXmlHandler() {
        return xmlHandler;
    }

    /**
     * Reads back the attributes that appendXML writes under the same names. The version attribute
     * is not read.
     */
    @Override
    public void initAttribute(Attributes attributes) {
        // Attributes.getValue returns null for an absent name, so a missing type sets mInsertType
        // to null, while a missing positionMode leaves the current value (1 unless set before) in
        // place.
        mInsertType = attributes.getValue("type");
        mPageTime = getInt(attributes.getValue("pageTime"));
        mScrollSpeedWeb = getInt(attributes.getValue("speed"));
        String positionMode = attributes.getValue("positionMode");
        if (positionMode != null) {
            mPositionMode = getInt(positionMode);
        }
    }

    /**
     * Attribute-form parser for the children appendXML writes: unlike the element-text handler, it
     * reuses a nested object that already exists, creates one only when the field is null, and
     * returns the object itself as the callback.
     */
    @Override
    protected XmlHandlerCallback createElement(String tagName) {
        if ("Material".equals(tagName)) {
            if (mInsertMaterial == null) {
                mInsertMaterial = new InsertTextInfo();
            }
            return mInsertMaterial;
        } else if ("Program".equals(tagName)) {
            if (mInsertProgram == null) {
                mInsertProgram = new InsertTextInfo();
            }
            return mInsertProgram;
        } else if ("Character".equals(tagName)) {
            if (mCharactersEffect == null) {
                mCharactersEffect = new CharactersEffect();
            }
            return mCharactersEffect;
        } else if ("Position".equals(tagName)) {
            if (mPosition == null) {
                mPosition = new Position();
            }
            return mPosition;
        }
        return super.createElement(tagName);
    }

    @Override
    public void appendXML(TransformerHandler handler, String tagName) throws SAXException {
        // Puts version 1 and the four scalar values on the opening tag, then writes the non-null
        // children in the order Material, Program, Character, Position, then the closing tag.
        // initAttribute and createElement read back these same names, and storeInfo is not
        // written.
        AttributesImpl attributes = new AttributesImpl();
        addAttribute(attributes, "version", 1);
        addAttribute(attributes, "type", mInsertType);
        addAttribute(attributes, "pageTime", mPageTime);
        addAttribute(attributes, "speed", mScrollSpeedWeb);
        addAttribute(attributes, "positionMode", mPositionMode);
        addElement(handler, tagName, attributes);

        InsertTextInfo info;
        if ((info = mInsertMaterial) != null) {
            info.appendXML(handler, "Material");
        }
        if ((info = mInsertProgram) != null) {
            info.appendXML(handler, "Program");
        }

        if ((mCharactersEffect) != null) {
            (mCharactersEffect).appendXML(handler, "Character");
        }

        if ((mPosition) != null) {
            mPosition.appendXML(handler, "Position");
        }

        // Closes the element opened by addElement; the children must be written before this line
        // so they end up inside it.
        handler.endElement("", "", tagName);
    }

    public int getPositionMode() {
        return mPositionMode;
    }

    public void setPositionMode(int positionMode) {
        mPositionMode = positionMode;
    }

    /**
     * Returns null unless the element-text handler has met a storeInfo tag, since that is the only
     * place this field is assigned.
     */
    public CmdPostPublishXml getPublicInfo() {
        return this.storageInfo;
    }
}
