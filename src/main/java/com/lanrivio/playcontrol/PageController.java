/*
 * Plays one program page at a time. play() or reload() builds the current page's windows through
 * WindowFactory, sizes the layout to the program's resolution and orders the windows by layer,
 * then schedulePage() starts a countdown. When it ends, onTimeOver() either moves to the next page
 * or tells the page-timeout listener that the program has finished. Page jumps, pause() and
 * teardown all clear the window list and its lookup caches together. While a page loads, a map
 * from material number to windows is built so that alarm data-source commands, window updates and
 * external data reach the right windows; destroy() hands the final release to a main-thread
 * handler.
 */
package com.lanrivio.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.data.entity.DynamicDataReport;
import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.sdkxml.AlarmDataParser;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.PageBasicInfo;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.entity.sdkxml.program.datasource.AlarmDataSource;
import com.lanrivio.entity.sdkxml.program.datasource.DataSourceInfo;
import com.lanrivio.http.entity.UpdateMaterialData;
import com.lanrivio.http.entity.UpdateWindowData;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.util.JsonUtils;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.DataSourceWindow;
import com.lanrivio.window.ExternalDataListener;
import com.lanrivio.window.WindowFactory;
import com.lanrivio.window.view.ProgramLayout;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Two locks are used: the controller itself guards program changes in play(), reload(),
 * releaseProgram() and pause(), while the windows list guards teardown in stopPage() and pause()
 * and the count in countWindows().
 */
public class PageController implements TimeOverListener, PlayerCallback {

    private static final Logger logger = Logger.getLogger(PageController.class.getSimpleName(), "PAGE");

    /**
     * The program being played; it is null before play() and after releaseProgram(), and most page
     * operations return early while it is null or empty.
     */
    private Program mProgram;

    /**
     * Counts down the current page's time and calls onTimeOver() on this controller; destroy()
     * sets it to null, so each use checks for null first.
     */
    private CountdownTimer timer = null;

    // window的集合
    private List<BaseWindow> windows = new ArrayList<>();
    // Windows by position in the sorted page window list; null where creation failed.
    private List<BaseWindow> pageWindows = new ArrayList<>();
    /**
     * Id of the page left by the last showPage() jump, read by backToPreviousPage().
     */
    private String previoursPageId = null;
    /**
     * The only message the handler acts on; it runs releaseProgram() on the main looper.
     */
    private static final int MSG_RELEASE = 1;
    private long lastPlayTime = -1;
    private PageTimeoutListener pageTimeoutListener;

    /**
     * Told when the last page of a program that has not finished times out, just before playback
     * moves on.
     */
    private LoopListener mLoopListener;


    /**
     * Maps an alarm data source's material number to the current page's windows that use it;
     * several windows may share one number, so each key holds a list.
     */
    private HashMap<Integer, ArrayList<BaseWindow>> windowsByMaterial = new HashMap<>();
    /**
     * Material updates parsed from the program folder's data-source JSON, keyed by each entry's
     * window id and checked once per data-source window while a page loads.
     */
    private HashMap<Integer,ArrayList<UpdateMaterialData>> updateDataByMaterial = new HashMap<>();

    /**
     * Bound to the main looper, so a release posted by destroy() runs on the main thread, where
     * window views are removed.
     */
    private Handler handler = new Handler(DMBApplication.getContext().getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            logger.d("handle message:"+msg.what);
            // Any further queued release messages are dropped, so several destroy() calls in a row
            // lead to one release; releaseProgram() also returns at once when no program is set.
            removeMessages(MSG_RELEASE);
            switch (msg.what){
                case MSG_RELEASE:
                    releaseProgram();
                    break;
            }
        }
    };

    public PageController() {
        super();
        // The timer reports back through onTimeOver(), since this controller is its listener.
        timer = new CountdownTimer();
        timer.setListener(this);
    }

    public void setPageTimeoutListener(PageTimeoutListener pageTimeoutListener) {
        this.pageTimeoutListener = pageTimeoutListener;
    }
    public void setLoopListener(LoopListener mLoopListener) {
        this.mLoopListener = mLoopListener;
    }

    /**
     * 停止当前Program播放。
     */
    private void stopPage() {
        if (isProgramEmpty()) {
            logger.i("stop page exit : page empty");
            return;
        }
        if(mProgram!=null) {
            logger.i("stop p " + mProgram.getProgramName());
        }else{
            logger.i("stop p mProgram==null");
        }
        synchronized (windows) {
            if (timer != null) {
                // The countdown is paused before the windows go, so the page timer stops together
                // with the page.
                timer.pause();
            }

            for (BaseWindow w : windows) {
                // The window's page operator is cleared before it is destroyed, undoing the
                // setOnPageOperator(this) done while loading.
                w.setOnPageOperator(null);
                w.onWinDestroy();
                w.removeView();
            }

            windows.clear();
            // The caches are cleared with the list, so material lookups cannot reach destroyed
            // windows.
            clearCache();
            if(mProgram==null){
                logger.i("mProgram is null");
                return;
            }
            mProgram.getLayout().clearBackground();
        }
    }

    /**
     * Stops the page, tells the program it stopped and drops it; a second call finds mProgram null
     * and does nothing.
     */
    synchronized void releaseProgram() {
        if(mProgram==null)return;
        stopPage();
        mProgram.onStop();
        mProgram = null;
    }

    /**
     * Unlike stopPage(), this saves the remaining seconds into the current page and calls
     * onWinPause() on each window before destroying it. The seconds are saved only when the timer
     * was running; an already paused timer skips that step.
     */
    void pause() {
        synchronized (this) {
            if (mProgram == null) {
                return;
            }
            if (isProgramEmpty()) {
                return;
            }
            synchronized (windows) {
                if (timer != null && !timer.isPaused()) {
                    timer.pause();

                    Page page = mProgram.getCurrentPage();
                    page.setPlayTime(timer.getRemainingSeconds());
                }

                for (BaseWindow w : windows) {
                    w.setOnPageOperator(null);
                    w.onWinPause();
                    w.onWinDestroy();
                    w.removeView();
                }
                mProgram.getLayout().clearBackground();
                windows.clear();
                clearCache();
            }
        }

    }

    /**
     * Counts the current page's windows of one material type; for example, three windows of which
     * two have that type give 2.
     */
    int countWindows(MaterialType type) {
        synchronized (windows) {
            int i = 0;
            for (BaseWindow w : windows) {
                if (w.getType() == type) {
                    i ++;
                }
            }
            return i;
        }
    }

    /**
     * The timer is paused before loadCurrentPage(), so the previous countdown is halted before the
     * new program's current page is built.
     */
    synchronized void play(Program program) {
        this.mProgram = program;
        if (timer != null) {
            logger.i("startPlay: Pause The Timer");
            timer.pause();
        }
        loadCurrentPage();
    }

    /**
     * Builds the current page's windows again, e.g. after the screen turned.
     */
    synchronized void reload() {
        if (isProgramEmpty()) {
            return;
        }
        stopPage();
        loadCurrentPage();
    }

    private boolean isProgramEmpty() {
        return mProgram == null || mProgram.isEmpty();
    }

    /**
     * Builds and starts every window of the current page, feeds the data-source windows from
     * cached program data or a request, applies the page background and schedules the page timer.
     * Only the list and caches are cleared here, not the views, so callers tear down the previous
     * page first.
     */
    private void loadCurrentPage() {
        if (isProgramEmpty()) {
            logger.i("program is empty!");
            return;
        }

        // 开始计算节目总时长
        PlayDurationManager.getInstance().programDuration(mProgram);

        // Start time used only for the load duration logged at the end.
        long st = System.currentTimeMillis();
        windows.clear();
        clearCache();

        Page page = mProgram.getCurrentPage();
        logger.i("program["+mProgram.getProgramName()+"]pid." + page.getId());
        // The page is parsed on each load, before its window list is read.
        page.parse();
        List<Windows> windowInfos = page.getWindows();

        ProgramLayout programLayout = mProgram.getLayout();
        int screenW = BasicSetting.getResolutionWidth();
        int screenH = BasicSetting.getResolutionHight();

        // Ratio between the configured output resolution and the real screen; for example, a
        // setting 3840 wide on a 1920-wide screen gives 2.0.
        double xRadio = ((double) screenW / (double) DMBApplication.screenWidth);
        double yRadio = ((double) screenH / (double) DMBApplication.screenHeight);
        logger.i("xradio:"+xRadio+",yradio:"+yRadio);

        // 初始化不同分辨率对应的真实尺寸
        if(mProgram.getResolutionName()!=null){
            // Custom resolutions scale the page by these ratios, so with xRadio 2.0 a 3840-wide
            // page is laid out 1920 wide. The named 1080p sizes keep the page's own size, the 4K
            // names use the configured resolution, and any other name leaves the layout unchanged.
            if(mProgram.getResolutionName().equals("selfDefine")){
                programLayout.updateLayout((int) (page.getPageWidth() / xRadio),
                        (int) (page.getPageHeight() / yRadio));
            }else if(mProgram.getResolutionName().equals("1080*1920")||mProgram.getResolutionName().equals("1920*1080")){
                programLayout.updateLayout(page.getPageWidth(), page.getPageHeight());
            }else if(mProgram.getResolutionName().equals("3840*2160")||mProgram.getResolutionName().equals("2160*3840")){
                programLayout.updateLayout(screenW, screenH);
            }
        }else{
            // Without a resolution name the page's own size is used.
            programLayout.updateLayout(page.getPageWidth(), page.getPageHeight());
        }

        // Sorted by ascending layer number, so layers 3, 1, 2 become 1, 2, 3 and lower layers are
        // created and added first.
        Collections.sort(windowInfos, new LayerComparator());

        logger.i("mProgram:"+programLayout.getLayoutType());
        for (Windows w : windowInfos) {
            long wst = System.currentTimeMillis();
            BaseWindow window = WindowFactory.createWindow(programLayout, w);
            // Added before the null check, so pageWindows keeps one slot per sorted window, failed
            // ones included, which keeps positions matching for showWindow().
            pageWindows.add(window);
            if (window == null) {
                logger.e("create view error:" + w.getId());
                continue;
            }

            long wct = System.currentTimeMillis() - wst;
            windows.add(window);

            AlarmDataSource ds = w.getAlarmDataSource();
            if(ds!=null) {
                logger.i("alarmDataSource.getMaterialNo():" + ds.getMaterialNo());
                // Windows that share a material number are gathered under one key, so alarm
                // commands and updates reach all of them.
                ArrayList<BaseWindow> list = windowsByMaterial.get(ds.getMaterialNo());
                if(list == null) list = new ArrayList<>();
                list.add(window);
                windowsByMaterial.put(ds.getMaterialNo(), list);
            }else{
                logger.i("alarmDataSource is null");
            }

            // Hands this controller to the window as its page operator; stopPage() and pause() set
            // it back to null.
            window.setOnPageOperator(this);

            long vst = System.currentTimeMillis();
            window.addNormalView();
            long vct = System.currentTimeMillis() - vst;

            logger.i("Create:" + window.getClass().getSimpleName() + ":" + wct + ":" + vct+ "layer:"+w.getLayerNo());
        }

       // Playback starts in reverse creation order, so the window on the highest layer starts
       // first.
       for(int i = windows.size()-1;i>=0;i--){
           windows.get(i).startPlay();
       }

        // Data-source content stored with the program folder, if there is any, is parsed on each
        // load into updateDataByMaterial.
        DataSourceInfo dataSource = DataSourceInfo.getInstance(mProgram.getFolderPath());

        if(dataSource!=null){
            String dataSourceJson =dataSource.getmDataSource();
            logger.i("updateDataSource :" + dataSourceJson );
            if(dataSourceJson!=null && dataSourceJson.length()>0){
                ArrayList<UpdateWindowData> updateWindowDatas =
                    AlarmDataParser.parseUpdateDataSource(dataSourceJson);
                if(updateWindowDatas ==null){
                    logger.i("updateWindowDatas is null");
                }else{
                    for(UpdateWindowData tmp:updateWindowDatas){
                        // A later entry with the same window id replaces an earlier one.
                        updateDataByMaterial.put(tmp.getWinId(),tmp.getMaterialList());
                    }
                }
            }
        }

        // A data-source window with an alarm data source takes the cached updates when its
        // material number has a non-empty list there. Otherwise it requests data only when an
        // address is set, and with neither it is left as created.
        for (BaseWindow w : windows) {
            if (w instanceof DataSourceWindow) {
                DataSourceWindow dw = (DataSourceWindow)w;
                if(dw.getAlarmDataSource()==null)continue;
                int winId = dw.getAlarmDataSource().getMaterialNo();
                ArrayList<UpdateMaterialData> list  =updateDataByMaterial.get(winId);
                if(list!=null && list.size()>0) {
                    logger.i("privatedata has updateData Source,direct update");
                    dw.showMaterials(list, mProgram.getFolderPath());
                    continue;
                }
                if(!TextUtils.isEmpty(dw.getAlarmDataSource().getAddress())) {
                    logger.i("request address to get data source");
                    dw.requestData(mProgram.getFolderPath());
                }
            }
        }


        long renderT = System.currentTimeMillis();

        // The background is applied only after the windows have been created and started.
        programLayout.applyBackground(page.getBasicInfo());

        schedulePage();

        logger.i("load page:" + (System.currentTimeMillis() - st) + ":" + (System.currentTimeMillis() - renderT));

    }

    /**
     * 设置Page时间或者播放结束后，调用<code>onTimeOver()</code>
     */
    private void schedulePage() {
        logger.i("touch=" + (mProgram.getProgramType()) + ", loop=" + mProgram.getCurrentPage().isLoopPage() + ", program type: " + mProgram.getType());

        // Loop pages and signal-source insert programs get no timer, so they keep playing until
        // something else changes the page.
        if (mProgram.getCurrentPage().isLoopPage() || mProgram.getType() == Program.TYPE_INSERT_SIGNAL_SOURCE )
            return;

        // A loop program with no pages is not timed either.
        if (mProgram.isLoopProgram() && mProgram.getPagesCount() <= 0) {
            return;
        }

        Page p = mProgram.getCurrentPage();
        long time = p.getPageTime();
        // The play time that pause() may have saved is reset to -1 once the page time has been
        // read.
        p.setPlayTime(-1);
        logger.i("page." + mProgram.getPlayIndex() + "[" + time + "]");

        if (timer != null) {
            timer.startTimer(time);
        }
    }

    /**
     * Called by the timer when the page time runs out. A finished program is handed to the
     * page-timeout listener and its page stays loaded; otherwise the next page is loaded. If the
     * ending page is the last one, for example index 3 of 4 pages, the loop listener hears
     * onLoopEnd() before the index moves on.
     */
    @Override
    public void onTimeOver() {
        if (mProgram == null) {
            logger.i("onTimeOver and program == null");
            return;
        }
        if (mProgram.isPlayFinished()) {
            if (pageTimeoutListener != null) {
                logger.i("page time over");
                pageTimeoutListener.onPageTimeOver();
            }
        } else {
            logger.i("page time over and loop");
            if(mLoopListener!=null){
                logger.i("page count:" + mProgram.getPagesCount()+"index:" + mProgram.getPlayIndex());
                if(mProgram.getPagesCount() > 0 && mProgram.getPlayIndex() == mProgram.getPagesCount() - 1) {
                    mLoopListener.onLoopEnd();
                }
            }
            stopPage();
            mProgram.nextPage();
            loadCurrentPage();
        }
    }



    /**
     * Jumps to the page with the given id; an unknown id leaves the current page playing.
     */
    @Override
    public void showPage(String pageId) {
        if (isProgramEmpty()) {
            return;
        }

        int pageIndex = mProgram.getPageIndex(pageId);
        if (pageIndex < 0) {
            return;
        }

        if (mProgram.getPlayIndex() >= 0 && mProgram.getPlayIndex() < mProgram.getPagesCount()) {
            // Remembers the page being left, so backToPreviousPage() can come back to it. This is skipped when
            // the play index is out of range.
            previoursPageId = mProgram.getPages().get(mProgram.getPlayIndex()).getId();
        }

        // The index is set before the teardown, so loadCurrentPage() builds the requested page.
        mProgram.setPlayIndex(pageIndex);

        stopPage();

        loadCurrentPage();
    }

    @Override
    public void backToPreviousPage() {
        if (isProgramEmpty()) {
            return;
        }
        // Returns to the page remembered by showPage(). Nothing happens if none was recorded or the
        // page is no longer in the program. The id is never cleared, so repeated calls return to
        // the same page.
        if (previoursPageId == null) {
            return;
        }
        logger.i("Previous page :" + previoursPageId);
        int pageIndex = mProgram.getPageIndex(previoursPageId);
        if (pageIndex < 0) {
            return;
        }
        logger.i("Previous index :" + pageIndex);
        mProgram.setPlayIndex(pageIndex);
        stopPage();

        loadCurrentPage();
    }

    /**
     * Shows a window of the current page by id. The id's index in the page is looked up in
     * pageWindows, and an index out of range or a slot left empty by a failed creation is ignored.
     */
    @Override
    public void showWindow(String wid) {
        if (isProgramEmpty()) {
            return;
        }
        Page page = mProgram.getCurrentPage();
        if (page.isEmpty()) {
            return;
        }
        int winIndex = page.getWindowIndex(wid);
        if (winIndex < 0 || winIndex >= pageWindows.size() || pageWindows.get(winIndex) == null) {
            return;
        }
        pageWindows.get(winIndex).show(true);
    }

    /**
     * Moves an updated material file into place and refreshes the background and the windows that
     * show it.
     */
    public void replaceMaterial(MaterialEvent message) {
        if (message == null || isProgramEmpty()) {
            return;
        }
        // Windows playing the material are collected before the file is swapped and told to
        // replace it afterwards.
        List<BaseWindow> wl = new ArrayList<>();
        for (BaseWindow bw : windows) {
            if (bw.isPlayingMaterial(message)) {
                wl.add(bw);
            }
        }
        File f = new File(message.getPath());
        File fTmp = new File(f.getPath() + "_tmp");
        // With both files present, the old one is deleted and the "_tmp" copy is renamed onto its
        // path. With only the copy, it is just renamed; with no copy, the file is left as it is.
        if(f.exists() && fTmp.exists()){
            logger.i("replaceMaterial rm:"+f.getPath()+":"+f.delete()); // 删除老的
            logger.i("replaceMaterial rp:"+fTmp.getPath()+":"+fTmp.renameTo(f)); // 重命名更新后的
        }else if(fTmp.exists()){
            logger.i("replaceMaterial rp:"+fTmp.getPath()+":"+fTmp.renameTo(f));
        }

        Page page = mProgram.getCurrentPage();
        PageBasicInfo pageBasicInfo = page.getBasicInfo();
        // If the material is the page background, the background is applied again from the new
        // file.
        if (message.getPath().equals(pageBasicInfo.getBackImage())) {
            mProgram.getLayout().applyBackground(pageBasicInfo);
        }
        for (BaseWindow b : wl) {
            b.replaceMaterial(message);
        }
    }

    public interface PageTimeoutListener {
        void onPageTimeOver();
    }
    public interface LoopListener {
        void onLoopEnd();
    }
    /**
     * Orders window descriptions by layer number, lowest first.
     */
    private class LayerComparator implements Comparator<Windows> {

        @Override
        public int compare(Windows o1, Windows o2) {
            return this.compareLayer(o1, o2);
        }

        public int compareLayer(Windows o1, Windows o2) {
            return o1.getLayerNo() - o2.getLayerNo();
        }
    }

    /**
     * Passes external data to each window that accepts it and is affected; a failure while reading
     * the list ends the pass.
     */
    public void updateExternalData(ExternalData externalData) {
        BaseWindow bw;
        for (int i = 0; i < windows.size(); i++) {
            try {
                bw = windows.get(i);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (bw instanceof ExternalDataListener) {
                if (isWindowAffected(externalData,bw)) {
                    ((ExternalDataListener) bw).updateData(externalData);
                }
            }
        }
    }

    /**
     * An empty material list affects every window. Otherwise the window's material id must equal
     * one of the listed ids, so ids 7 and 9 match a window with material 9, and a window without a
     * material id is skipped.
     */
    private boolean isWindowAffected(ExternalData externalData,BaseWindow bw) {
        if (externalData.getMaterialList().size() > 0) {
            if (bw.getMaterialId() == null) {
                logger.i("Skip..[Empty material in Window]");
                return false;
            }
            for (String id : (ArrayList<String>) externalData.getMaterialList()) {
                logger.i(String.format("Check A[%s] B[%s]", id,bw.getMaterialId()));
                if (id.equals(bw.getMaterialId())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Asks the main thread to release the program and cancels the timer at once; with timer null,
     * later calls to play(), pause() and schedulePage() skip their timer steps.
     */
    public void destroy(){
        handler.obtainMessage(MSG_RELEASE).sendToTarget();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Handles an alarm data-source command and reports the outcome through a DynamicDataReport
     * that runs on its own thread. The total error code stays 1 when taskId or materialList is
     * missing and becomes 0 otherwise. Each material entry gets its own code: 1 for a negative
     * method or material number, 2 when no window uses the number, the window callback's result
     * for method 1 or 2, and 0 for any other method. The report is woken after each result.
     */
    public void processAlarmDataSource(final JSONObject json) {
        logger.i("processAlarmDataSourcejson:" + json.toJSONString());
        final DynamicDataReport report = new DynamicDataReport();
        new Thread(report).start();

        report.getData().setTotalErrorCode(1);

        final String taskId = JsonUtils.getStringField(json, "taskId");
        if(taskId == null) {
            report.getData().setTotalErrorCode(1);
            report.wake();
            logger.e("taskId == null");
            return;
        }
        report.getData().setTaskId(taskId);

        // 用于存放集合
        final JSONArray array = JsonUtils.getJsonArrayField(json, "materialList");
        if(array == null){
            logger.e("array == null");
            report.getData().setTotalErrorCode(1);
            report.wake();
            return;
        }
        report.getData().setTotalErrorCode(0);

        // 集合存放的对象
        for(int index = 0; index < array.size(); index++){
            //对每个对象进行解析
            final DynamicDataReport.Material material = new DynamicDataReport.Material();
            report.getData().getMaterialList().add(material);

            // 从集合中取出对应的数据
            final JSONObject tmpData = JsonUtils.getJsonObjectAt(array,index);

            // 找到方法和物料号
            final int method = JsonUtils.getIntField(tmpData, "method");
            final int materialNo = JsonUtils.getIntField(tmpData, "materialNo");

            if(method < 0 || materialNo < 0){
                logger.e("method < 0 || materialNo < 0");
                material.setErrorCode(1);
                report.wake();
                continue;
            }

            material.setMaterialNo(materialNo);

            // 查询使用这个物料号的 window 是否存在
            ArrayList<BaseWindow> baseWindows = windowsByMaterial.get(materialNo);
            if(baseWindows == null) {
                material.setErrorCode(2);
                report.wake();
                logger.e("the window who use this materialNo is not exit, ignore");
                continue;
            }
            switch (method){
                case 1:
                    logger.i("receive command : query to update");
                    for (BaseWindow w : baseWindows) {
                        if (w instanceof DataSourceWindow) {
                            DataSourceWindow dw = (DataSourceWindow)w;

                            DataSourceWindow.ResultCallback callback = new DataSourceWindow.ResultCallback() {
                                @Override
                                public void onResult(int errorCode) {
                                    material.setErrorCode(errorCode);
                                    report.wake();
                                }
                            };

                            // Every data-source window under the number fetches data, and each
                            // callback writes into the same material entry, so the last callback
                            // to arrive sets its code.
                            dw.fetchData(callback,mProgram.getFolderPath());
                        }
                    }
                    break;

                case 2:
                    logger.i("receive command : push to update");
                    for (BaseWindow w : baseWindows) {
                        if (w instanceof DataSourceWindow) {
                            DataSourceWindow dw = (DataSourceWindow)w;

                            DataSourceWindow.ResultCallback callback = new DataSourceWindow.ResultCallback() {
                                @Override
                                public void onResult(int errorCode) {
                                    material.setErrorCode(errorCode);
                                    report.wake();
                                }
                            };

                            // The entry's own JSON is passed to the window as the pushed data.
                            dw.handleResponse(tmpData.toJSONString(),mProgram.getFolderPath(),callback);
                        }
                    }
                    break;

                default:
                    logger.i("receive command "+method );
                    material.setErrorCode(0);
                    report.wake();
            }
        }
    }

    /**
     * Shows new materials in the data-source windows registered under each entry's window id,
     * looked up in the material-number map; ids with no window are logged and skipped.
     */
    public void updateWindows(ArrayList<UpdateWindowData> updateWindowData){
        if(updateWindowData==null){
            logger.e("updateWindow Data is null, parse json maybe occur error");
            return;
        }
        for(UpdateWindowData data:updateWindowData) {
            int winId = data.getWinId();
            ArrayList<BaseWindow> baseWindows = windowsByMaterial.get(winId);
            if (baseWindows == null) {
                logger.e("mWindowHashMap can't match baseWindow,please check winId");
                continue;
            }
            for (BaseWindow w : baseWindows) {
                if (w instanceof DataSourceWindow) {
                    DataSourceWindow dw = (DataSourceWindow) w;
                    dw.showMaterials(data.getMaterialList(), mProgram.getFolderPath());
                }
            }
        }
    }

    public Program getProgram()
    {
        return mProgram;
    }

    /**
     * Both maps and the page window list are cleared together whenever the window list is
     * cleared, so they never refer to windows of another page.
     */
    private void clearCache(){
        pageWindows.clear();
        windowsByMaterial.clear();
        updateDataByMaterial.clear();
    }
}
