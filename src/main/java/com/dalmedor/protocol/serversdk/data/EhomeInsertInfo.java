/*
 * Decodes one insert record from a byte buffer into a type, two InsertTextInfo blocks, a Position,
 * a CharactersEffectInfo and two further ints for page time and web scrolling. The byte
 * constructor reads fields in a fixed order while advancing an offset. Each InsertTextInfo reports
 * how many bytes it consumed, so the position of every later field depends on those two blocks.
 * getJsonString turns the decoded object into JSON with Gson, and getSize reports a record size
 * chosen only by the version flag.
 */
package com.dalmedor.protocol.serversdk.data;

import com.google.gson.Gson;
import com.hikvision.common.ColorUtil;
import com.hikvision.common.DataTypeUtil;

public class EhomeInsertInfo {

    /**
     * 插播类型
     */
    private int mInsertType;

    /**
     * 插播素材
     */
    private InsertTextInfo mInsertMaterial;

    /**
     * 插播节目
     */
    private InsertTextInfo mInsertProgram;

    /**
     * 插播位置
     */
    private Position mPosition = null;

    /**
     * 字幕信息
     */
    private CharactersEffectInfo mCharactersEffect;

    /**
     * 网页停留时间
     */
    private int mPageTime;

    /**
     * 网页滚动距离
     */
    private int mScrollSpeedWeb;

    /**
     * 是否高版本
     */
    private boolean isHighVersion;

    public EhomeInsertInfo() {

    }


    public EhomeInsertInfo(byte[] data, int start, boolean isHighVersion) {

        // The flag is only stored here; the fields read below are the same whether it is true or
        // false.
        this.isHighVersion = isHighVersion;

        int offset = start;

        // Each int field takes 4 bytes; with start 0 the type sits at bytes 0 to 3 and the
        // material block begins at byte 4.
        mInsertType = DataTypeUtil.byteToInt(data, offset);
        offset += 4;

        mInsertMaterial = new InsertTextInfo(data, offset);
        offset += mInsertMaterial.getReceivedLength();

        // The program block starts where the material block ended, at start + 4 + the material's
        // received length.
        mInsertProgram = new InsertTextInfo(data, offset);
        offset += mInsertProgram.getReceivedLength();

        mPosition = new Position();

        // Position ints are read in the order X, Y, height, then width.
        mPosition.setPositionX(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mPosition.setPositionY(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mPosition.setHeight(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mPosition.setWidth(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mCharactersEffect = new CharactersEffectInfo();

        mCharactersEffect.setFontSize(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mCharactersEffect.setFontColor(ColorUtil.parse(DataTypeUtil.byteToInt(data, offset)));
        offset += 4;

        // The raw background color is stored first and the transparency read next, so both exist
        // when the following call combines them through ColorUtil.parse and overwrites the raw
        // color.
        mCharactersEffect.setBackColor(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mCharactersEffect.setBackTransparent(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mCharactersEffect.setBackColor(
                ColorUtil.parse(mCharactersEffect.getBackTransparent(), mCharactersEffect.getBackColor()));

        // Only the exact value 1 enables subtitles; 0, 2 or any other value disables them.
        mCharactersEffect.setSubtitlesEnabled(DataTypeUtil.byteToInt(data, offset) == 1);
        offset += 4;

        // Direction is a 32-byte text field passed to the string setter, so text other than
        // "left", "right" or "up" leaves the direction at 0.
        mCharactersEffect.setScrollDirection(DataTypeUtil.byteToString(data, offset, 32));
        offset += 32;

        mCharactersEffect.setScrollSpeed(DataTypeUtil.byteToInt(data, offset));
        offset += 4;

        mPageTime = DataTypeUtil.byteToInt(data, offset);
        offset += 4;

        mScrollSpeedWeb = DataTypeUtil.byteToInt(data, offset);
        offset += 4;

        // Position mode is the last field, so the offset is not advanced after it. No length check
        // is made here, so data must hold every field from start onward.
        mPosition.setPositionMode(DataTypeUtil.byteToInt(data, offset));
    }

    /**
     * The size comes from the flag alone, not from the offset reached while parsing.
     */
    public int getSize() {
        return isHighVersion ? 312 : 244;
    }

    public int getmInsertType() {
        return mInsertType;
    }

    public InsertTextInfo getmInsertMaterial() {
        return mInsertMaterial;
    }

    public InsertTextInfo getmInsertProgram() {
        return mInsertProgram;
    }

    public Position getmPosition() {
        return mPosition;
    }

    public CharactersEffectInfo getmCharactersEffect() {
        return mCharactersEffect;
    }

    public int getmPageTime() {
        return mPageTime;
    }

    public int getmScrollSpeedWeb() {
        return mScrollSpeedWeb;
    }

    /**
     * get related Json string
     */
    public String getJsonString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }


    public String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("EhomeInsertInfo{")
                .append("mInsertType = " + mInsertType)
                .append("mInsertMaterial = " + mInsertMaterial)
                .append("mInsertProgram = " + mInsertProgram)
                .append("mPosition = " + mPosition)
                .append("mCharactersEffect = " + mCharactersEffect)
                .append("mPageTime = " + mPageTime)
                .append("mScrollSpeedWeb = " + mScrollSpeedWeb)
                .append("}");

        return builder.toString();
    }


    public void setmInsertType(int mInsertType) {
        this.mInsertType = mInsertType;
    }

    public void setmInsertMaterial(InsertTextInfo mInsertMaterial) {
        this.mInsertMaterial = mInsertMaterial;
    }

    public void setmInsertProgram(InsertTextInfo mInsertProgram) {
        this.mInsertProgram = mInsertProgram;
    }

    public void setmPosition(Position mPosition) {
        this.mPosition = mPosition;
    }

    public void setmCharactersEffect(CharactersEffectInfo mCharactersEffect) {
        this.mCharactersEffect = mCharactersEffect;
    }

    public void setmPageTime(int mPageTime) {
        this.mPageTime = mPageTime;
    }

    public void setmScrollSpeedWeb(int mScrollSpeedWeb) {
        this.mScrollSpeedWeb = mScrollSpeedWeb;
    }

    public boolean isHighVersion() {
        return isHighVersion;
    }

    public void setHighVersion(boolean isHighVersion) {
        this.isHighVersion = isHighVersion;
    }
}
