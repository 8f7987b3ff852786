/*
 * Holds a page's basic settings read from the PageBasicInfo element: characters stores the name,
 * play mode, durations, switch effect, background picture name and background colour by matching
 * each child's local name. The background can arrive in two ways: a nested Material element
 * creates the Material during parsing, and otherwise getMaterial parses it on first request from
 * folderPath and backgroundPic. Page uses getBackImage to find the background file when moving
 * material.
 */
package com.lanrivio.entity.sdkxml.program;

import com.data.util.ColorUtil2;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

public class PageBasicInfo extends BaseHandler {
    public static final String XPATH = Page.XPATH + "/PageBasicInfo";
    private static final Logger logger = Logger.getLogger("PageBasicInfo", "PARSER");

    @FieldPath(XPATH + "/pageName")
    private String pageName;


    @FieldPath(XPATH + "/playDurationMode")
    private String playDurationMode;//<!-- 播放模式： 自定义(selfDefine)、循环(loop)、自播放(auto) -->

    @FieldPath(value = XPATH + "/BackgroundColor/RGB", valueType = FieldPath.Type.Integer)
    private int bgColor=0;

    public String getPageName() {
        return pageName;
    }

    public int getSwitchDuration() {
        return switchDuration;
    }

    public String getSwitchEffect() {
        return switchEffect;
    }

    public boolean isAuto() {
        // Only the exact string auto counts; null, loop or selfDefine give false.
        if ("auto".equals(playDurationMode)) {
            return true;
        }

        return false;
    }


    @FieldPath(value = XPATH + "/playDuration", valueType = FieldPath.Type.Integer)
    private int playDuration;//<!-- 播放时长 -->

    public int getPlayDuration() {
        return playDuration;
    }

    @FieldPath(value = XPATH + "/switchDuration", valueType = FieldPath.Type.Integer)
    private int switchDuration;//<!-- 切换时长 -->

    @FieldPath(XPATH + "/switchEffect")
    private String switchEffect;//<!-- 切换效果 -->

    private Material bgMaterial;

    public PageBasicInfo setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
        return this;
    }

    public PageBasicInfo setPlayDurationMode(String playDurationMode) {
        this.playDurationMode = playDurationMode;
        return this;
    }

    @FieldPath(value = XPATH + "/backgroundPic", valueType = FieldPath.Type.Integer)
    private String backgroundPic;

    @Override
    protected XmlHandlerCallback createElement(String name) {

        // The new Material takes backgroundPic as its id, so the id is null unless backgroundPic
        // was read before the Material element.
        if ("Material".equals(name)) {
            logger.i("PageBasicInfo createElement Material");
            bgMaterial = new Material();
            bgMaterial.setId(backgroundPic);
            return bgMaterial;
        }

        return super.createElement(name);
    }

    public Material getMaterial() {
        // When no Material was created during parsing or given through setMaterial, the background
        // is parsed from folderPath and backgroundPic and then kept, so later calls return the
        // same object.
        if (bgMaterial == null) {
            logger.i("PageBasicInfo getMaterial parseMaterial");
            bgMaterial = Parser.parseMaterial(folderPath, backgroundPic);
        }
        return bgMaterial;
    }

    public PageBasicInfo setMaterial(Material material) {
        bgMaterial=material;
        return this;
    }

    @Override
    public void characters(String uri, String localName, String value) {
        if ("pageName".equals(localName)) {
            pageName = value;
        } else if (("playDurationMode".equals(localName))) {
            playDurationMode = value;
        } else if ("RGB".equals(localName)) {
            // The raw integer is passed through ColorUtil2.toOpaqueColor before it is stored;
            // without an RGB element bgColor stays 0.
            bgColor = ColorUtil2.toOpaqueColor(getInt(value));
        } else if ("playDuration".equals(localName)) {
            playDuration = getInt(value);
        } else if ("switchDuration".equals(localName)) {
            switchDuration = getInt(value);
        } else if ("switchEffect".equals(localName)) {
            switchEffect = value;
        } else if ("backgroundPic".equals(localName)) {
            backgroundPic = value;
        }
    }

    @FieldPath(value = "/sdcard/dmb/infoData", valueType = FieldPath.Type.String)
    private String folderPath;

    @Override
    public void setFolderPath(String path) {
        folderPath = path;
    }

    public String getBackImage() {
        // This is plain concatenation: folder /data with background bg.jpg gives /data/bg.jpg, and
        // an unset folderPath or backgroundPic appears as the text null.
        return folderPath + "/" + backgroundPic;
    }

    public int getBgColor() {
        return bgColor;
    }

    public PageBasicInfo setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }


}
