/*
 * Holds one parsed program: its identity, resolution and coordinate settings and the ordered list
 * of Page children, plus the playback state used to step through those pages. During parsing,
 * createElement makes a Page for each Page element and characters copies the scalar elements into
 * fields. A player then uses getCurrentPage, nextPage and isPlayFinished to walk the pages, and
 * onStop rewinds them. getLayout picks the target window from the insert type, and
 * isVerticalScreen reports orientation.
 */
package com.lanrivio.entity.sdkxml.program;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.window.view.ProgramLayout;
import com.lanrivio.window.view.WindowRegistry;
import com.qualarex.devicesdk.SDKApi;

import java.util.ArrayList;
import java.util.List;

public class Program extends BaseHandler {

    public static final String XPATH = "/Program";

    /**
     * TOUCH_PROGRAM, DECODE_PROGRAM and NORMAL_PROGRAM are the values of programType, which
     * characters sets from the programType text. They share numbers with the TYPE_* constants, so
     * each field must be compared only against its own constant set.
     */
    public static final int TOUCH_PROGRAM = 0x02;
    public static final int DECODE_PROGRAM = 0x03;
    private static final Logger LOGGER = Logger.getLogger("Program", "PARSER");
    public static final int NORMAL_PROGRAM = 0x01;
    /**
     * The TYPE_* values belong to the type field, which only setType changes and which getLayout
     * reads to choose a window.
     */
    public static final int TYPE_NORMAL = 0x01;
    public static final int TYPE_INSERT_PROGRAM = 0x02;
    public static final int TYPE_INSERT_SIGNAL_SOURCE = 0x03;
    public static final int TYPE_INSERT_MATERIAL = 0x04;
    public static final int TYPE_INSERT_TXT = 0x05;
    //default program
    public static final int TYPE_DEFAULT = 0x06;
    public static final int TYPE_HDMI = 0x07;
    public static final int TYPE_VGA = 0x08;

    public static final int TYPE_ILLEGAL = 0x64;

    @FieldPath(value = XPATH + "/id", valueType = FieldPath.Type.Integer)
    private String id;

    /**
     * Starts as TYPE_NORMAL, so getLayout returns the main window unless setType changes it.
     */
    private int type = TYPE_NORMAL;

    private String scheduleId;

    private boolean isLoopPlay = false;

    /**
     * Holds the index into pages of the page now playing. nextPage increases it, while onStop and
     * an out-of-range getCurrentPage reset it to 0.
     */
    private int mPlayIndex = 0;
    @FieldPath(value = XPATH + "/Resolution/imageWidth")
    private int imageWidth;

    @FieldPath(value = XPATH + "/Resolution/imageHeight")
    private int imageHeight;

    //the uniformCoordinate or resolutionCoordinate
    @FieldPath(value = XPATH + "/coordinateType")
    private String coordinateType = "uniformCoordinate";

    @FieldPath(value = XPATH + "/Resolution/resolutionName")
    private String resolutionName;

    @FieldPath(value = XPATH + "/programLength", valueType = FieldPath.Type.Integer)
    private int programLength;

    private int programType = NORMAL_PROGRAM;

    @FieldPath(value = XPATH + "/programName")
    private String programName;

    @FieldPath(value = XPATH + "/programRemarks")
    private String programRemarks;

    @FieldPath(value = XPATH + "/programSize", valueType = FieldPath.Type.Integer)
    private int programSize;
    /**
     * Keeps pages in the order they were added, which during parsing is the order of the Page
     * elements; the play index and every page index returned by this class refer to this order.
     */
    private List<Page> pages = new ArrayList<>();

    private String updateDataSource = "";

    public String getUpdateDataSource() {
        return updateDataSource;
    }

    public void setUpdateDataSource(String updateDataSource) {
        this.updateDataSource = updateDataSource;
    }

    /**
     * Sets the back-link to this program as well as appending the page, and createElement goes
     * through this method too, so every parsed page gets its parent.
     */
    @MethodPath(value = XPATH + "/PageList/Page", className = Page.class)
    public void addPage(Page page) {
        this.pages.add(page);
        page.setParent(this);
    }

    public boolean isEmpty() {
        return pages.isEmpty();
    }

    /**
     *
     * @return page index or -1
     */
    public int getLoopPageIndex () {
        // Returns the first page flagged as a loop page, scanning from the front.
        int size = pages.size();
        int i = 0;
        while (i < size) {
            if (pages.get(i).isLoopPage()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public long getProgramTime() {
        // Sums into a long so that many page times do not overflow an int; an empty program gives
        // 0.
        long time = 0;
        for (Page page : pages) {
            time += page.getPageTime();
        }
        return time;
    }

    public List<Page> getPages() {
        return pages;
    }

    public int getPagesCount() {
        return pages.size();
    }

    public String getId() {
        return id;
    }

    public Program setId(String id) {
        this.id = id;
        return this;
    }

    public int getType() {
        return type;
    }

    public Program setType(int type) {
        this.type = type;
        return this;
    }

    public int getProgramType() {
        return programType;
    }

    public int getProgramHeight() {
        return imageHeight;
    }

    public Program setProgramHeight(int programHeight) {
        this.imageHeight = programHeight;
        return this;
    }

    public Program setProgramWidth(int programWidth) {
        this.imageWidth = programWidth;
        return this;
    }

    public int getProgramWidth() {
        return imageWidth;
    }

    /**
     * Stores the given list itself, not a copy, and does not set the parent of its pages the way
     * addPage does.
     */
    public Program setPages(List<Page> pages) {
        this.pages = pages;
        return this;
    }

    public int getProgramLength() {
        return programLength;
    }

    public Program setProgramLength(int programLength) {
        this.programLength = programLength;
        return this;
    }

    public Program setProgramName(String programName) {
        this.programName = programName;
        return this;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramRemarks() {
        return programRemarks;
    }

    public Program setProgramRemarks(String programRemarks) {
        this.programRemarks = programRemarks;
        return this;
    }

    public int getProgramSize() {
        LOGGER.i(String.valueOf(programSize));
        return pages.size();
    }

    public String getResolutionName() {
        return resolutionName;
    }

    public Program setResolutionName(String resolutionName) {
        this.resolutionName = resolutionName;
        return this;
    }

    public static final String RESOLUTION_NAME_VAL = "1080*1920";
    public static final String RESOLUTION_NAME_HAL = "1920*1080";
    public static final String RESOLUTION_NAME_SELF = "selfDefine";

    public static final String RESOLUTION_NAME_VAL_4K = "3840*2160";
    public static final String RESOLUTION_NAME_HAL_4K = "2160*3840";

    public static final String PROGRAM_PATH = "/sdcard/dmb/infoData";

    public void setLoopPlay(boolean isLoop) {
        this.isLoopPlay = isLoop;
    }

    public boolean isLoopProgram() {
        return isLoopPlay;
    }

    public boolean isPlayFinished() {
        // With 3 pages and no looping, indexes 0 and 1 report not finished and index 2 reports
        // finished. A looping program never finishes, and an empty one counts as finished because
        // 0 is not below -1.
        if (isLoopPlay || mPlayIndex < pages.size() - 1) {
            LOGGER.i("isPlayFinished: " + isLoopPlay + ":mPlayIndex" + mPlayIndex
                    + " " + (pages.size() - 1));
            return false;
        }
        return true;
    }

    public void onStop() {
        // Stops every page before rewinding, so the next getCurrentPage starts again from page 0.
        for (Page mPage : pages) {
            mPage.onStop();
        }
        mPlayIndex = 0;
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    public Program setPlayIndex(int mPlayIndex) {
        this.mPlayIndex = mPlayIndex;
        return this;
    }

    public int getPageIndex(String pageId) {
        // Searches from the last page backwards, so with duplicate ids the last match wins. A page
        // whose getId returns null throws NullPointerException before later pages are checked.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getId().equals(pageId)) {
                return i;
            }
        }
        return -1;
    }

    public void nextPage() {
        // Has no bound check: it may move past the last page, and getCurrentPage then wraps back
        // to 0.
        mPlayIndex++;
    }

    public Page getCurrentPage() {
        // An index past either end is reset to 0 and stored, so after the last page, nextPage plus
        // getCurrentPage restarts at page 0. With no pages, get(0) throws
        // IndexOutOfBoundsException.
        if (mPlayIndex < 0  || mPlayIndex >= pages.size()) {
            mPlayIndex = 0;
        }
        return pages.get(mPlayIndex);
    }

    public ProgramLayout getLayout() {
        // Inserted material goes to the second window and inserted text to the third; every other
        // type, including the default TYPE_NORMAL, uses the main window.
        if (type == TYPE_INSERT_MATERIAL) {
            return WindowRegistry.getSecondWindow();
        }
        else if (type == TYPE_INSERT_TXT) {
            return WindowRegistry.getThirdWindow();
        }
        return WindowRegistry.getMainWindow();
    }

    public void loadPages() {
        // Each page is parsed before its material is moved, page by page in list order.
        for (Page page : pages) {
            page.parse();
            page.moveMaterial();
        }
    }

    public boolean isVerticalScreen() {
        // For the self-defined resolution the device's screen rotation decides; otherwise the
        // declared size does. There, 1080 wide by 1920 high is vertical, and equal width and
        // height count as horizontal.
        if ("selfDefine".equals(resolutionName)) {
            int rotate = SDKApi.getApi().getScreenRotate();
            // rotations 1 and 3 are the portrait orientations
            return rotate == 1 || rotate == 3;
        }
        else {
            return imageHeight > imageWidth;
        }
    }

    @Override
    public XmlHandlerCallback createElement(String localName) {
        // A Page element gets a fresh Page that is added through addPage before being returned, so
        // the parser fills in a child that is already linked. Any other element falls back to the
        // base handler.
        if ("Page".equals(localName)) {
            Page page = new Page();
            addPage(page);
            return page;
        }
        else {
            return super.createElement(localName);
        }
    }

    @Override
    public void characters(String fullPath, String localName, String value) {
        // Matches on the local element name only, so an element with one of these names at any
        // depth that reaches this handler overwrites the field. Numeric values go through getInt.
        if ("id".equals(localName)) {
            this.id = value;
        }
        else if ("programName".equals(localName)) {
            this.programName = value;
        }
        else if ("programRemarks".equals(localName)) {
            this.programRemarks = value;
        }
        else if ("resolutionName".equals(localName)) {
            this.resolutionName = value;
        }
        else if ("imageWidth".equals(localName)) {
            this.imageWidth = getInt(value);
        }
        else if ("imageHeight".equals(localName)) {
            this.imageHeight = getInt(value);
        }
        else if ("programSize".equals(localName)) {
            this.programSize = getInt(value);
        }
        else if ("programLength".equals(localName)) {
            this.programLength = getInt(value);
        }
        else if ("programType".equals(localName)) {
            // Maps "touch" and "decode" to their constants, and any other text, including empty,
            // to NORMAL_PROGRAM.
            if ("touch".equals(value)) {
                this.programType = TOUCH_PROGRAM;
            }
            else if ("decode".equals(value)) {
                this.programType = DECODE_PROGRAM;
            }
            else {
                this.programType = NORMAL_PROGRAM;
            }
        } else if ("coordinateType" .equals(localName)) {
            this.coordinateType = value;
        }
    }


    public boolean isSupportPX() {
        // Accepts a missing resolution name, the self-defined name and the four fixed sizes listed
        // below; any other name returns false.
        if (resolutionName == null) {
            return true;
        }
        if ("selfDefine".equals(resolutionName)
                || "1920*1080".equals(resolutionName)
                || "1080*1920".equals(resolutionName)) {
            return true;
        }
        else if ("2160*3840".equals(resolutionName)
                || "3840*2160".equals(resolutionName)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Kept per program and exposed through the base handler's folder-path overrides.
     */
    private String folderPath;
    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }
}
