/*
 * Records which local video input a window uses as an int code, starting at -1 for not loaded.
 * setInputSource takes a code and setSource a name, and isHDMI, isVGA and isEmpty test the stored
 * code.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;

/**
 * 本地输入
 *
 */
public class LocalInputParam extends BaseHandler {

    public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/localInputNoopt";
    @FieldPath(value = XPATH)
    private int inputSource;
    public static final int NORMAL = 2;
    public static final int HDMI = 1;
    public static final int VGA = 3;

    /**
     * Ignores every tag, so XML text never changes inputSource through this method.
     */
    @Override
    public void characters(String path, String tag, String value) {

    }

    /** 默认无效，载入之后根据正确设置 */
    @SuppressWarnings("javadoc")
    public LocalInputParam() {
        inputSource = -1;
    }

    public boolean isHDMI() {
        return inputSource == HDMI;
    }

    public boolean isVGA() {
        return inputSource == VGA;
    }

    public boolean isEmpty() {
        return inputSource < 0;
    }

    public int getInputSource() {
        return inputSource;
    }

    public void setInputSource(int src) {
        // Only HDMI (1) and VGA (3) are accepted; NORMAL or any other code is dropped and the old
        // value is kept.
        if (src == HDMI || src == VGA) {
            this.inputSource = src;
        }
    }

    public void setSource(String src) {
        // Names must match exactly, e.g. "vga" leaves the value unchanged.
        if ("VGA".equals(src)) {
            inputSource = VGA;
        } else if ("HDMI".equals(src)) {
            inputSource = HDMI;
        }
    }

}
