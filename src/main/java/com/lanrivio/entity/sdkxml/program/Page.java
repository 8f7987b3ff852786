/*
 * Models one page of a program parsed from XML. The characters method stores the page id and its
 * timing elements, and createElement builds a Windows child for each Windows element and a
 * PageBasicInfo for the PageBasicInfo element, linking each window back to this page. getPageTime
 * works out the play length from the play mode, an optional single-page override set by
 * setPlayTime, the parsed duration or the longest window time, and the play count. Size,
 * orientation and coordinate queries go to the parent Program, so setParent must come first, and
 * onStop resets window playback after single-page play.
 */
package com.lanrivio.entity.sdkxml.program;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.playcontrol.MaterialFolderMover;

import java.util.ArrayList;
import java.util.List;

public class Page extends BaseHandler {
    private static final String PLAY_MODE_LOOP = "loop";
    private static final String PLAY_MODE_AUTO = "auto";
    private static final Logger logger = Logger.getLogger("Page", "PARSER");
    private static final String PLAY_MODE_SELF = "selfDefine";
    /**
     * Fallback value that getPageTime returns when the computed time is zero or negative.
     */
    private static final long DEFAULT_TIME = 60;
    public static final String XPATH = "/Program/PageList/Page";

    @FieldPath(value = XPATH + "/id", valueType = FieldPath.Type.Integer)
    private String id = "";

    @MethodPath(className = Windows.class, value = XPATH + "/WindowsList/Windows")
    public void addWindow(Windows w) {
        windows.add(w);
        w.setParent(this);
    }


    private List<Windows> windows = new ArrayList<>();


    @MethodPath(className = PageBasicInfo.class, value = XPATH + "/PageBasicInfo")
    public void setBasicInfo(PageBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public PageBasicInfo getBasicInfo() {
        return basicInfo;
    }

    private PageBasicInfo basicInfo;
    private Program mParent;
    /**
     * Set by the first parse call and never cleared, so every later call is refused.
     */
    private boolean mParse=false;





    private String mPlayMode = PLAY_MODE_SELF;//<!-- 播放模式： 自定义(selfDefine)、循环(loop)、自播放(auto) -->
    /**
     * -1 means there is no single-page override; getPageTime uses it only when positive in
     * selfDefine and loop modes, and as it is when the mode is null.
     */
    private long mPlayTime = -1;
    /**
     * In selfDefine mode this holds playDuration; in loop and auto modes it stays 0 until
     * getPageTime fills it with the longest window time.
     */
    private long mTime = 0;//播放时间
    /**
     * Multiplier used only in auto mode; it stays 1 when no playCount element is read.
     */
    private int mPlayCount = 1;
    public long getTime() {
        return mTime;
    }

    public Page setTime(long time) {
        this.mTime = time;
        return this;
    }

    public boolean isLoopPage(){
        return PLAY_MODE_LOOP.equals(mPlayMode);
    }
    public boolean isSelfPage(){
        return PLAY_MODE_SELF.equals(mPlayMode);
    }
    public boolean isAutoPage(){
        return PLAY_MODE_AUTO.equals(mPlayMode);
    }

    /**
     * 获取最大的播放时长
     *
     * @return max mTime
     */
    public long getPageTime() {
        //获取最大时间
        long time=0;
        // mTime is computed only while it is still 0; a non-zero result is kept, so windows added
        // afterwards do not change it.
        if(mTime==0){//只获取一次
            mTime = getmTime();
        }
            else {
            logger.i("time has bean get ");
        }

        if(mPlayMode==null){
            logger.i("play mode is null");
            time=mPlayTime;
        } else if(PLAY_MODE_SELF.equals(mPlayMode)||PLAY_MODE_LOOP.equals(mPlayMode)){
            time = mPlayTime > 0 ? mPlayTime : mTime;
        }else if (PLAY_MODE_AUTO.equals(mPlayMode)){
            // Example: windows of 30 and 45 with playCount 2 give 45 * 2 = 90.
            time=mTime*mPlayCount;
        }else {
            time = mTime;
        }
        // This covers a page with no windows, a selfDefine page without playDuration, or a play
        // count of 0; the state is logged and 60 is used.
        if (time <= 0) {
            logger.d(toString());
            time = DEFAULT_TIME;
        }
        return time;
    }

    /**
     * In loop and auto modes this returns the largest getWindowTime over all windows, or 0 when
     * there are none; in any other mode it returns mTime unchanged.
     */
    private long getmTime() {

        if (PLAY_MODE_LOOP.equals(mPlayMode)||PLAY_MODE_AUTO.equals(mPlayMode)) {
            long time = 0;
            for (Windows window : windows) {
                long tempTime = window.getWindowTime();
                if (time < tempTime) {
                    time = tempTime;
                }
            }
            return time;
        } else {
            return mTime;
        }
    }

    /**
     * single mPage 播放使用
     * @param mPlayTime 播放时长
     */
    public void setPlayTime(long mPlayTime) {
        this.mPlayTime = mPlayTime;
    }

    /**
     * 单页播放时，表示播放结束
     */
    public void onStop() {
        // The override is cleared before the parse check, so getPageTime falls back to the parsed
        // time even when the window reset is skipped.
        mPlayTime = -1;
        if(isParseError()){
            return;
        }
        // Each window goes back to its first item with zero elapsed time, and each item parameter
        // goes back to position 0, so the next play starts from the beginning.
        for (Windows window : windows) {
            window.setPlayIndex(0);
            window.setPlayTime(0L);
            List<PlayItemParam> params = window.getPlayItemParams();
            if (params != null) {
                for (PlayItemParam param : params) {
                    param.setPostion(0);
                }
            }
        }
    }

    public List<Windows> getWindows() {
        return windows;
    }

    public String getId() {
        return id;
    }

    /**
     * This and the getters below delegate to the parent Program and throw NullPointerException if
     * setParent has not been called.
     */
    public boolean isVerticalScreen() {
        return mParent.isVerticalScreen();
    }

    public int getPageWidth() {
        return mParent.getProgramWidth();
    }

    public int getPageHeight() {
        return mParent.getProgramHeight();
    }

    public String getCoordinateType() {
        return mParent.getCoordinateType();
    }

    public String getResolutionName() {
        return mParent.getResolutionName();
    }

    public Program getParent() {
        return mParent;
    }

    public void setParent(Program parent) {
        this.mParent = parent;
    }

    public synchronized boolean parse(){
        // The method is synchronized and the flag is set before Parser.parsePage runs, so only the
        // first call parses and returns true; later calls log and return false.
        if (mParse) {
            logger.e("page has parsed!");
            return false;
        }
        mParse = true;
        Parser.parsePage(this, getId());
        return true;
    }
    public void moveMaterial() {
        if(isParseError()){
            logger.e("isParseError");
            return;
        }
        // Windows are moved from last to first, and then the background file given by
        // PageBasicInfo.getBackImage is moved.
        for (int i=windows.size()-1;i>=0;i--) {
            logger.e("size:"+windows.size());
            windows.get(i).moveMaterial();
        }
        if(getBasicInfo()!=null) {
            MaterialFolderMover.moveFile(getBasicInfo().getBackImage());
        }
    }

    public int getWindowIndex(String id){
        // The search runs from the end, so duplicate ids give the highest index; the result is -1
        // when no window matches.
        for (int i=windows.size()-1;i>=0;i--) {
            if(windows.get(i).getId().equals(id)){
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return null == windows||windows.isEmpty();
    }

    @Override
    public XmlHandlerCallback createElement(String name) {

        if ("Windows".equals(name)) {
            Windows w = new Windows();
            addWindow(w);
            return w;
        }
        else if ("PageBasicInfo".equals(name)) {
            // A second PageBasicInfo element replaces the first one.
            basicInfo = new PageBasicInfo();
            return  basicInfo;
        }
        return super.createElement(name);
    }

    @Override
    public void characters(String uri, String localName, String value) {
        if ("id".equals(localName)) {
            id = value;
        } else if ("playDuration".equals(localName)) {
            // playDuration is kept only while the mode is selfDefine, which is also the default,
            // so it is stored if it comes before playDurationMode or alongside a selfDefine mode.
            if (PLAY_MODE_SELF.equals(mPlayMode)) {
                mTime = getInt(value);
            }
        }else if ("playCount".equals(localName)) {
            mPlayCount = getInt(value);
        }  else if ("playDurationMode".equals(localName)) {
            mPlayMode = value;
            // A mode other than selfDefine discards any playDuration read earlier, so that
            // getmTime later takes the time from the windows.
            if (!PLAY_MODE_SELF.equals(value)) {
                mTime = 0;
            }
        }
    }
    @Override
    public String toString(){
        return "Page"+("{ type:"+mPlayMode+
                ", pt:"+ mPlayTime+
                ", pc:"+ mPlayCount+
                ", t:"+ mTime+
                "}");
    }
}
